/*
 * Koin definition that builds a CasinoShortTermPromPipeLines, which needs no dependencies; the
 * scope and parameters go unused, and each invoke call constructs a new instance.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoShortTermPromPipeLines
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoShortTermPromPipeLinesDefinition : Function2<Scope, DefinitionParameters, CasinoShortTermPromPipeLines> {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoShortTermPromPipeLines {
        return CasinoShortTermPromPipeLines()
    }
}
