/*
 * Koin definition for the step-two registration view model: it passes the stored application, then
 * two dependencies that scope.get() resolves by the parameter type at each position.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepTwoViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegisterStepTwoViewModelDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, RegisterStepTwoViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepTwoViewModel {
        return RegisterStepTwoViewModel(application, scope.get(), scope.get())
    }
}
