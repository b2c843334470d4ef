/*
 * Koin definition that builds a CasinoCalendarViewModel from the application passed in at
 * construction and the CasinoCalendarPipeLines resolved from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.CasinoCalendarPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoCalendarViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class CasinoCalendarViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, CasinoCalendarViewModel> {

    /**
     * Definition parameters are ignored, and every view model made here shares the one application
     * this definition holds.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): CasinoCalendarViewModel {
        return CasinoCalendarViewModel(
            application,
            scope.get<CasinoCalendarPipeLines>(),
        )
    }

}
