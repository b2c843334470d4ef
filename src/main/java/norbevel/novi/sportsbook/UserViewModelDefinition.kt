/*
 * Builds a UserViewModel from the captured application and a UserDataFactory resolved through the
 * scope, so that factory must be registered in the same graph.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.UserDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class  UserViewModelDefinition(private val application: VelbetecApplication) : (Scope, DefinitionParameters) -> UserViewModel {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = UserViewModel(
        application,
        scope.get<UserDataFactory>()
    )
}
