/*
 * Koin definition for the step-three registration view model: it passes the stored application,
 * then two dependencies that scope.get() resolves by the type expected at each constructor
 * position.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepThreeViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegisterStepThreeViewModelDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, RegisterStepThreeViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepThreeViewModel {
        return RegisterStepThreeViewModel(application, scope.get(), scope.get())
    }

}
