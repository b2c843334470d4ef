/*
 * Koin definition that builds NoviLeagueMainViewModel from the application held by this definition
 * and a NoviLeagueMainDataFactory looked up in the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueMainDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.novileague.NoviLeagueMainViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NoviLeagueMainViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, NoviLeagueMainViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoviLeagueMainViewModel {
        // The data factory must be registered where this scope can reach it, or resolution throws.
        return NoviLeagueMainViewModel(
            application,
            scope.get<NoviLeagueMainDataFactory>(),
        )
    }
}
