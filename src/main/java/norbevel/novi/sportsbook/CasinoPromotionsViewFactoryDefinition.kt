/*
 * Koin definition that wraps the scope's CasinoPromotionsPipeLines in a new
 * CasinoPromotionsViewFactory and ignores definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoPromotionsPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoPromotionsViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoPromotionsViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, CasinoPromotionsViewFactory> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoPromotionsViewFactory {
        // Resolution fails unless a CasinoPromotionsPipeLines definition is reachable from this
        // scope.
        return CasinoPromotionsViewFactory(scope.get<CasinoPromotionsPipeLines>())
    }

}
