/*
 * Hands Koin a CompetitionSingleViewModel built only from the application captured by the
 * constructor; neither the scope nor the parameters are read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.CompetitionSingleViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CompetitionSingleViewModelDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, CompetitionSingleViewModel> {
    /**
     * Returns a new instance on each call.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): CompetitionSingleViewModel {
        return CompetitionSingleViewModel(application)
    }
}
