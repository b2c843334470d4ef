/*
 * Builds a LoyaltyDataFactory for Koin with no dependencies. It uses the Function2 shape that Koin
 * accepts as a definition, and the parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.loyalty.LoyaltyDataFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoyaltyDataFactoryDefinition : Function2<Scope, DefinitionParameters, LoyaltyDataFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoyaltyDataFactory()
}
