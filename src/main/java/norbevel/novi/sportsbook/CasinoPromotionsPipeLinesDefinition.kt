/*
 * Koin definition that builds a CasinoPromotionsPipeLines, which needs no dependencies; the scope
 * and parameters go unused, and each invoke call constructs a new instance.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoPromotionsPipeLines
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoPromotionsPipeLinesDefinition : Function2<Scope, DefinitionParameters, CasinoPromotionsPipeLines> {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoPromotionsPipeLines {
        return CasinoPromotionsPipeLines()
    }
}
