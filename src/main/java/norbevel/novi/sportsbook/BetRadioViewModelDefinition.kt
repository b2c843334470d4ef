/*
 * Koin definition function that builds a BetRadioViewModel from the stored application and four
 * collaborators (data factory, service delegate, service controller and playing-now controller).
 * Each collaborator is resolved from the scope by its inferred parameter type.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.BetRadioViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class BetRadioViewModelDefinition(private val myApplication: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, BetRadioViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters) =
        BetRadioViewModel(
            application = myApplication,
            dataFactory = scope.get(),
            betRadioServiceDelegate = scope.get(),
            betRadioServiceController = scope.get(),
            betRadioPlayingNowController = scope.get()
        )
}
