/*
 * Produces a PartialCashoutListenersViewModel for Koin. The view model takes no constructor
 * arguments, so the definition is an object that holds no application reference.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.PartialCashoutListenersViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PartialCashoutListenersViewModelDefinition : Function2<Scope, DefinitionParameters, PartialCashoutListenersViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PartialCashoutListenersViewModel {
        return PartialCashoutListenersViewModel()
    }
}
