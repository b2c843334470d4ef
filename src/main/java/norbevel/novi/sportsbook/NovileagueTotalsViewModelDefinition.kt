/*
 * Koin definition that builds NovileagueTotalsViewModel from the held application and a
 * NoviLeagueTotalsDataFactory taken from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.NoviLeagueTotalsDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.novileague.NovileagueTotalsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NovileagueTotalsViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, NovileagueTotalsViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NovileagueTotalsViewModel {
        // The factory lookup throws if no NoviLeagueTotalsDataFactory is reachable from this
        // scope.
        return NovileagueTotalsViewModel(
            application,
            scope.get<NoviLeagueTotalsDataFactory>(),
        )
    }
}
