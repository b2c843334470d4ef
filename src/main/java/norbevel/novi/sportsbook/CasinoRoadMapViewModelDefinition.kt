/*
 * Koin definition that builds a CasinoRoadMapViewModel from the application passed in at
 * construction and the CasinoRoadMapPipeLines resolved from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoRoadMapPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoRoadMapViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class CasinoRoadMapViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, CasinoRoadMapViewModel> {

    /**
     * Definition parameters are ignored, and every view model made here shares the one application
     * this definition holds.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): CasinoRoadMapViewModel {
        return CasinoRoadMapViewModel(
            application,
            scope.get<CasinoRoadMapPipeLines>(),
        )
    }

}
