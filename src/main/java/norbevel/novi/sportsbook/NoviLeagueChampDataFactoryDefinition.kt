/*
 * Returns a fresh NoviLeagueChampDataFactory on each call and needs nothing from the scope or
 * parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueChampDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NoviLeagueChampDataFactoryDefinition:
    (Scope, DefinitionParameters) -> NoviLeagueChampDataFactory {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NoviLeagueChampDataFactory {
        // The champ questions view model definition consumes this through scope.get.
        return NoviLeagueChampDataFactory()
    }
}
