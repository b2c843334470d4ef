/*
 * Koin definition that wraps the scope's CasinoShortTermPromPipeLines in a new
 * CasinoShortTermPromViewFactory and ignores definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoShortTermPromPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoShortTermPromViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoShortTermPromViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, CasinoShortTermPromViewFactory> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoShortTermPromViewFactory {
        // Resolution fails unless a CasinoShortTermPromPipeLines definition is reachable from this
        // scope.
        return CasinoShortTermPromViewFactory(scope.get<CasinoShortTermPromPipeLines>())
    }

}
