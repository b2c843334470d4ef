package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.activities.CasinoGameViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application; it has no other dependencies.
 */
class CasinoGameViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, CasinoGameViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoGameViewModel =
        CasinoGameViewModel(application)
}
