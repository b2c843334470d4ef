/*
 * Follows the same shape as the champ variant but builds the main questions view model. It pairs
 * the application with a NoviLeagueMainQuestionsDataFactory taken from the scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueMainQuestionsDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.novileague.NoviLeagueMainQuestionsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NoviLeagueMainQuestionsViewModelDefinition(private val application: VelbetecApplication) : (Scope, DefinitionParameters) -> NoviLeagueMainQuestionsViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoviLeagueMainQuestionsViewModel {
        // Resolution fails unless the Koin graph can supply a NoviLeagueMainQuestionsDataFactory.
        // Parameters are unused.
        return NoviLeagueMainQuestionsViewModel(
            application,
            scope.get<NoviLeagueMainQuestionsDataFactory>(),
        )
    }
}
