package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoSkillzViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application; it has no other dependencies.
 */
class CasinoSkillzViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, CasinoSkillzViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoSkillzViewModel =
        CasinoSkillzViewModel(application)
}
