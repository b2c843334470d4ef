/*
 * Builds a TeamStatisticsViewModel for Koin by pairing the captured application with a
 * TeamStatisticsDataFactory fetched from the scope, which TeamStatisticsDataFactoryDefinition can
 * supply.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.special_competition.TeamStatisticsDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.TeamStatisticsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class TeamStatisticsViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, TeamStatisticsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): TeamStatisticsViewModel {
        // Resolution fails with a Koin exception if the factory type has no definition.
        return TeamStatisticsViewModel(application, scope.get<TeamStatisticsDataFactory>())
    }
}
