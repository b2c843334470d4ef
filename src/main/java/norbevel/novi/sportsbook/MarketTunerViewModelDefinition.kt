/*
 * Supplies a MarketTunerViewModel to Koin, built only from the application passed to this
 * definition's constructor; the scope and the parameters go unused.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.MarketTunerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MarketTunerViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, MarketTunerViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MarketTunerViewModel {
        return MarketTunerViewModel(application)
    }
}
