/*
 * Returns a fresh TeamStatisticsDataFactory for Koin. It has no dependencies, so the definition is
 * an object, and TeamStatisticsViewModelDefinition resolves its output by type.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.special_competition.TeamStatisticsDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TeamStatisticsDataFactoryDefinition : Function2<Scope, DefinitionParameters, TeamStatisticsDataFactory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): TeamStatisticsDataFactory {
        return TeamStatisticsDataFactory()
    }
}
