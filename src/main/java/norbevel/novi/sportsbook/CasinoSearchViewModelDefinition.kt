package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoSearchDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoSearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application and a CasinoSearchDataFactory from the requesting scope.
 */
class CasinoSearchViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, CasinoSearchViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoSearchViewModel =
        CasinoSearchViewModel(application, scope.get<CasinoSearchDataFactory>())
}
