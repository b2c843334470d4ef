/*
 * Creates a UserMenuViewModel for Koin from the captured application and a UserMenuDataFactory
 * resolved from the scope, which UserMenuDataFactoryDefinition can provide.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.user_acount.UserMenuDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class UserMenuViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, UserMenuViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserMenuViewModel {
        // scope.get throws if no UserMenuDataFactory is registered when this runs.
        return UserMenuViewModel(application, scope.get<UserMenuDataFactory>())
    }
}
