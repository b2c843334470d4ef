/*
 * Koin definition that builds a CasinoPromotionsViewModel from the application passed in at
 * construction and the CasinoPromotionsPipeLines resolved from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoPromotionsPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoPromotionsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class CasinoPromotionsViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, CasinoPromotionsViewModel> {

    /**
     * Definition parameters are ignored, and every view model made here shares the one application
     * this definition holds.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): CasinoPromotionsViewModel {
        return CasinoPromotionsViewModel(
            application,
            scope.get<CasinoPromotionsPipeLines>(),
        )
    }

}
