/*
 * Builds a new CasinoHistoryDataFactory for Koin and ignores both the scope and any passed
 * parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.CasinoHistoryDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CasinoHistoryDataFactoryDefinition: (Scope, DefinitionParameters) -> CasinoHistoryDataFactory {
    /**
     * The factory takes no constructor arguments, so nothing else needs to be registered first.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    )= CasinoHistoryDataFactory()
}
