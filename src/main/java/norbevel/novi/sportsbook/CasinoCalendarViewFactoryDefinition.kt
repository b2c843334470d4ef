/*
 * Koin definition that wraps the scope's CasinoCalendarPipeLines in a new
 * CasinoCalendarViewFactory and ignores definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoCalendarPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoCalendarViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoCalendarViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, CasinoCalendarViewFactory> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoCalendarViewFactory {
        // Resolution fails unless a CasinoCalendarPipeLines definition is reachable from this
        // scope.
        return CasinoCalendarViewFactory(scope.get<CasinoCalendarPipeLines>())
    }

}
