/*
 * Supplies Koin with a GamblingViewFactory wired to the DetailsAccountPipelines resolved from the
 * same scope. Resolution fails unless some definition for DetailsAccountPipelines is registered
 * there.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.ui.view_factory.detailsAccountViews.GamblingViewFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GamblingViewFactoryDefinition : Function2<Scope, DefinitionParameters, GamblingViewFactory> {
    /**
     * The parameters go unused, and each call constructs a new factory; how often Koin calls it
     * depends on how this definition is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GamblingViewFactory(
        pipelines = scope.get<DetailsAccountPipelines>(),
    )
}
