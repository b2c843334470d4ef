/*
 * Returns a new PreLiveCouponEventsDataFactory for Koin with no dependencies;
 * PreLiveCouponEventsViewModelDefinition looks this type up through scope.get.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.PreLiveCouponEventsDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PreLiveCouponEventsDataFactoryDefinition: Function2<Scope, DefinitionParameters, PreLiveCouponEventsDataFactory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PreLiveCouponEventsDataFactory {
        return PreLiveCouponEventsDataFactory()
    }
}
