package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoGamesDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoFlatGamesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application and a CasinoGamesDataFactory from the requesting scope.
 */
class CasinoFlatGamesViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, CasinoFlatGamesViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoFlatGamesViewModel =
        CasinoFlatGamesViewModel(application, scope.get<CasinoGamesDataFactory>())
}
