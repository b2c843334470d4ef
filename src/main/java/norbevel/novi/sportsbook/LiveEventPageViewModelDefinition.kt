/*
 * Koin definition that assembles LiveEventPageViewModel. It takes the held application and
 * resolves five collaborators from the scope: the open-bets view model, the live data factory,
 * both event controllers and the collapsed-state delegate. It also passes the static favourites
 * storage and the IO dispatcher directly.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.LiveEventDataFactory
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.EventOpenBetsViewModel
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.LiveEventPageViewModel
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedDelegate
import kotlinx.coroutines.Dispatchers
import novi.norbevel.library.sportsbook.controllers.EventController
import novi.norbevel.library.sportsbook.controllers.LiveEventInPlayController
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class LiveEventPageViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, LiveEventPageViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveEventPageViewModel {
        // The arguments are positional and must follow the constructor's order.
        // LocalStorage.favourites and Dispatchers.IO bypass the scope, so replacing either one
        // means changing this call, not a Koin registration.
        return LiveEventPageViewModel(
            application,
            scope.get<EventOpenBetsViewModel>(),
            scope.get<LiveEventDataFactory>(),
            scope.get<EventController>(),
            scope.get<LiveEventInPlayController>(),
            LocalStorage.favourites,
            Dispatchers.IO,
            scope.get<AddRemoveFromCollapsedDelegate>(),
        )
    }
}
