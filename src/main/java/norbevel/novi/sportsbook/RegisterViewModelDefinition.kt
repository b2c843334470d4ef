/*
 * Koin definition that creates RegisterViewModel from the stored application and one dependency,
 * which scope.get() resolves by the constructor's parameter type.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.RegisterViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegisterViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, RegisterViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegisterViewModel {
        return RegisterViewModel(application, scope.get())
    }

}
