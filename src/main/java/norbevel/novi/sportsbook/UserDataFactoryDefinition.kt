/*
 * Returns a new UserDataFactory on each call and reads nothing from the scope or parameters.
 * UserViewModelDefinition resolves it from the scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.UserDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserDataFactoryDefinition: (Scope, DefinitionParameters) -> UserDataFactory {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = UserDataFactory()
}
