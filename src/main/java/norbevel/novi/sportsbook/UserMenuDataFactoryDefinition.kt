/*
 * Returns a new UserMenuDataFactory on each call with no dependencies; UserMenuViewModelDefinition
 * later retrieves it by type.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.user_acount.UserMenuDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserMenuDataFactoryDefinition : Function2<Scope, DefinitionParameters, UserMenuDataFactory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserMenuDataFactory {
        return UserMenuDataFactory()
    }
}
