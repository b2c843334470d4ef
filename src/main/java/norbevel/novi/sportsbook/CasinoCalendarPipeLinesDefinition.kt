/*
 * Koin definition that builds a CasinoCalendarPipeLines, which takes no dependencies; the scope
 * and parameters go unused, and each invoke call constructs a new instance.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoCalendarPipeLines
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoCalendarPipeLinesDefinition : Function2<Scope, DefinitionParameters, CasinoCalendarPipeLines> {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoCalendarPipeLines {
        return CasinoCalendarPipeLines()
    }
}
