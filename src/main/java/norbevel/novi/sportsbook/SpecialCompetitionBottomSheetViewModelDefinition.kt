/*
 * Builds a SpecialCompetitionBottomSheetViewModel for Koin from the application held by this
 * definition, leaving the scope and the definition parameters unused.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.special_competition.SpecialCompetitionBottomSheetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class SpecialCompetitionBottomSheetViewModelDefinition(private val application: VelbetecApplication):Function2<Scope, DefinitionParameters, SpecialCompetitionBottomSheetViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SpecialCompetitionBottomSheetViewModel {
        // Each call returns a new instance that shares the same application.
        return SpecialCompetitionBottomSheetViewModel(application)
    }
}
