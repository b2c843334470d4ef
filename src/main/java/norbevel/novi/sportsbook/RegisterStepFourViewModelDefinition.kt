/*
 * Koin definition for the step-four registration view model: each call passes the stored
 * application plus one dependency, which scope.get() resolves from the scope by the type the
 * constructor expects there.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepFourViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegisterStepFourViewModelDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, RegisterStepFourViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterStepFourViewModel {
        return RegisterStepFourViewModel(application, scope.get())
    }

}
