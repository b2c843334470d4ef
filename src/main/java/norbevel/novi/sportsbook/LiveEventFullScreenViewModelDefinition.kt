/*
 * Koin definition for LiveEventFullScreenViewModel. It combines the application held by this
 * definition with a LiveEventDataFactory and an AddRemoveFromCollapsedDelegate resolved from the
 * calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.LiveEventDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.LiveEventFullScreenViewModel
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedDelegate
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class LiveEventFullScreenViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, LiveEventFullScreenViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveEventFullScreenViewModel {
        // The arguments are positional, so their order must match the view model's constructor.
        // Both looked-up types must be resolvable from this scope, or Koin throws before the view
        // model is built.
        return LiveEventFullScreenViewModel(
            application,
            scope.get<LiveEventDataFactory>(),
            scope.get<AddRemoveFromCollapsedDelegate>(),
        )
    }
}
