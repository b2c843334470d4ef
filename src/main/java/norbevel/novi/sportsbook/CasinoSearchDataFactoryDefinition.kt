package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoSearchDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each call builds a fresh CasinoSearchDataFactory; the definition parameters are not used.
 */
object CasinoSearchDataFactoryDefinition : Function2<Scope, DefinitionParameters, CasinoSearchDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoSearchDataFactory = CasinoSearchDataFactory()
}
