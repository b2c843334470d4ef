/*
 * Koin definition that builds a CasinoDailyOfferViewModel from the application passed in at
 * construction and the CasinoDailyOfferPipeLines resolved from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoDailyOfferPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoDailyOfferViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class CasinoDailyOfferViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, CasinoDailyOfferViewModel> {

    /**
     * Definition parameters are ignored, and every view model made here shares the one application
     * this definition holds.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): CasinoDailyOfferViewModel {
        return CasinoDailyOfferViewModel(
            application,
            scope.get<CasinoDailyOfferPipeLines>(),
        )
    }

}
