/*
 * Builds the Novi League champ questions view model from the application captured at construction.
 * It pairs that with a NoviLeagueChampDataFactory resolved from the scope on every call.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueChampDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.novileague.novileague_champ.NoviLeagueChampQuestionsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NoviLeagueChampQuestionsViewModelDefinition(private val application: VelbetecApplication) :
    (Scope, DefinitionParameters) -> NoviLeagueChampQuestionsViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoviLeagueChampQuestionsViewModel {
        // The lookup fails if no NoviLeagueChampDataFactory definition is registered. Parameters
        // are ignored.
        return NoviLeagueChampQuestionsViewModel(
            application,
            scope.get<NoviLeagueChampDataFactory>(),
        )
    }
}
