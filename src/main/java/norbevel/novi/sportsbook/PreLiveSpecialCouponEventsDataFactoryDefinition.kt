/*
 * Returns a new PreLiveSpecialCouponEventsDataFactory on each call. It needs no scope, parameters
 * or application, so the definition is a singleton object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.special_competition.PreLiveSpecialCouponEventsDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PreLiveSpecialCouponEventsDataFactoryDefinition :
    Function2<Scope, DefinitionParameters, PreLiveSpecialCouponEventsDataFactory> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PreLiveSpecialCouponEventsDataFactory {
        return PreLiveSpecialCouponEventsDataFactory()
    }
}
