/*
 * Koin definition for PreliveEventPageViewModel. It combines the application held by this
 * definition with a data factory, a collapsed-state delegate and a UserViewModel, all resolved
 * from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.PreliveEventDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.PreliveEventPageViewModel
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import norbevel.novi.sportsbook.utils.extensions.AddRemoveFromCollapsedDelegate
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PreliveEventPageViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, PreliveEventPageViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PreliveEventPageViewModel {
        // The arguments are positional and must match the constructor's order. Each of the three
        // looked-up types must be resolvable from this scope, or the lookup throws.
        return PreliveEventPageViewModel(
            application,
            scope.get<PreliveEventDataFactory>(),
            scope.get<AddRemoveFromCollapsedDelegate>(),
            scope.get<UserViewModel>(),
        )
    }
}
