package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoGamesDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call builds a fresh CasinoGamesDataFactory; the definition parameters are not used.
 */
object CasinoGamesDataFactoryDefinition : Function2<Scope, DefinitionParameters, CasinoGamesDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoGamesDataFactory = CasinoGamesDataFactory()
}
