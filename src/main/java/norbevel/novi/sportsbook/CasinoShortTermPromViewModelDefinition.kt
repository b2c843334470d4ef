/*
 * Koin definition that builds a CasinoShortTermPromViewModel from the application passed in at
 * construction and the CasinoShortTermPromPipeLines resolved from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoShortTermPromPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoShortTermPromViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class CasinoShortTermPromViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, CasinoShortTermPromViewModel> {

    /**
     * Definition parameters are ignored, and every view model made here shares the one application
     * this definition holds.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): CasinoShortTermPromViewModel {
        return CasinoShortTermPromViewModel(
            application,
            scope.get<CasinoShortTermPromPipeLines>(),
        )
    }

}
