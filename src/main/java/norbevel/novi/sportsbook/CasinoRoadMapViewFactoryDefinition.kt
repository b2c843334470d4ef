/*
 * Koin definition that wraps the scope's CasinoRoadMapPipeLines in a new CasinoRoadMapViewFactory
 * and ignores definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoRoadMapPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoRoadMapViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoRoadMapViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, CasinoRoadMapViewFactory> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoRoadMapViewFactory {
        // Resolution fails unless a CasinoRoadMapPipeLines definition is reachable from this
        // scope.
        return CasinoRoadMapViewFactory(scope.get<CasinoRoadMapPipeLines>())
    }

}
