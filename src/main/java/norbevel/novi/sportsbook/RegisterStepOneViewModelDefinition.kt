/*
 * Koin definition for the step-one registration view model: it passes the stored application, then
 * two dependencies that scope.get() resolves by the parameter type at each position.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepOneViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegisterStepOneViewModelDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, RegisterStepOneViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepOneViewModel {
        return RegisterStepOneViewModel(application, scope.get(), scope.get())
    }

}
