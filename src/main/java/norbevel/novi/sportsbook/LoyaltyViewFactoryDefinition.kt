/*
 * Builds a LoyaltyViewFactory for Koin around the LoyaltyPipeLines resolved from the same scope.
 * That type must be registered, for example through LoyaltyPipeLinesDefinition, or resolution
 * fails.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.loyalty.LoyaltyPipeLines
import norbevel.novi.sportsbook.ui.view_factory.loyalty.LoyaltyViewFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoyaltyViewFactoryDefinition : Function2<Scope, DefinitionParameters, LoyaltyViewFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoyaltyViewFactory(
        pipelines = scope.get<LoyaltyPipeLines>(),
    )
}
