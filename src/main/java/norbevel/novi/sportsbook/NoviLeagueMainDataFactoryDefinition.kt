/*
 * Koin definition that constructs a new NoviLeagueMainDataFactory on every call, with no
 * dependencies; the scope and parameters passed in are not read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueMainDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NoviLeagueMainDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, NoviLeagueMainDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoviLeagueMainDataFactory {
        return NoviLeagueMainDataFactory()
    }
}
