/*
 * Koin definition that wraps the scope's CasinoDailyOfferPipeLines in a new
 * CasinoDailyOfferViewFactory and ignores definition parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoDailyOfferPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory.CasinoDailyOfferViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CasinoDailyOfferViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, CasinoDailyOfferViewFactory> {

    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): CasinoDailyOfferViewFactory {
        // Resolution fails unless a CasinoDailyOfferPipeLines definition is reachable from this
        // scope.
        return CasinoDailyOfferViewFactory(scope.get<CasinoDailyOfferPipeLines>())
    }

}
