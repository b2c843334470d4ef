/*
 * Creates a GamblingViewModel from the application passed to this definition's constructor. It
 * also uses the DetailsAccountPipelines and GamblingDataFactory resolved from the Koin scope, so
 * both need definitions there.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.GamblingViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The application is captured once, when the definition object is built, rather than looked up in
 * the scope on each resolution.
 */
internal class GamblingViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, GamblingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GamblingViewModel (
        app = application,
        pipelines = scope.get<DetailsAccountPipelines>(),
        dataFactory = scope.get<GamblingDataFactory>(),
    )
}
