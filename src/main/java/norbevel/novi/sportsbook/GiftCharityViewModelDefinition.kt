/*
 * Koin definition that builds a GiftCharityViewModel around the application passed to this
 * definition's constructor. Every view model it creates gets that same application, and scope and
 * parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.GiftCharityViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GiftCharityViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, GiftCharityViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GiftCharityViewModel {
        return GiftCharityViewModel(application)
    }
}
