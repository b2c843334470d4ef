/*
 * Creates a SpecialStatsViewModel for Koin from the captured application and a
 * SpecialStatsDataFactory looked up in the same scope, which SpecialStatsDataFactoryDefinition can
 * provide.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.special_competition.SpecialStatsDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.special_competition.SpecialStatsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SpecialStatsViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, SpecialStatsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SpecialStatsViewModel {
        // scope.get throws if no SpecialStatsDataFactory is registered when this runs.
        return SpecialStatsViewModel(application, scope.get<SpecialStatsDataFactory>())
    }
}
