/*
 * Koin definition that builds a CasinoRoadMapPipeLines with no dependencies; the scope and
 * parameters go unused, and each invoke call constructs a new instance.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoRoadMapPipeLines
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoRoadMapPipeLinesDefinition : Function2<Scope, DefinitionParameters, CasinoRoadMapPipeLines> {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoRoadMapPipeLines {
        return CasinoRoadMapPipeLines()
    }
}
