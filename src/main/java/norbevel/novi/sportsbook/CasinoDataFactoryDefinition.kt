package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call builds a fresh CasinoDataFactory; the definition parameters are not used.
 */
object CasinoDataFactoryDefinition : Function2<Scope, DefinitionParameters, CasinoDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoDataFactory = CasinoDataFactory()
}
