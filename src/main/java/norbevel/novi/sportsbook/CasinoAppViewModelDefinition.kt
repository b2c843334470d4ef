package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoAppViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application; it has no other dependencies.
 */
class CasinoAppViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, CasinoAppViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoAppViewModel =
        CasinoAppViewModel(application)
}
