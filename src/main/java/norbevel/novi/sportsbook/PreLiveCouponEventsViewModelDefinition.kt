/*
 * Builds a PreLiveCouponEventsViewModel for Koin from the captured application and a
 * PreLiveCouponEventsDataFactory resolved from the scope, which
 * PreLiveCouponEventsDataFactoryDefinition can supply.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.PreLiveCouponEventsDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveCouponEventsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PreLiveCouponEventsViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, PreLiveCouponEventsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PreLiveCouponEventsViewModel {
        // The factory must be defined in Koin by the time this resolves, or scope.get throws.
        return PreLiveCouponEventsViewModel(application, scope.get<PreLiveCouponEventsDataFactory>())
    }
}
