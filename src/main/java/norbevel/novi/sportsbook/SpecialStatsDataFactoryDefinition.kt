/*
 * Produces a new SpecialStatsDataFactory for Koin with no inputs; SpecialStatsViewModelDefinition
 * gets it back through scope.get.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.special_competition.SpecialStatsDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SpecialStatsDataFactoryDefinition : Function2<Scope, DefinitionParameters, SpecialStatsDataFactory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SpecialStatsDataFactory {
        return SpecialStatsDataFactory()
    }
}
