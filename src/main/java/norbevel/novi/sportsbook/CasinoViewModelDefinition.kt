package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application and a CasinoDataFactory from the requesting scope.
 */
class CasinoViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, CasinoViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CasinoViewModel =
        CasinoViewModel(application, scope.get<CasinoDataFactory>())
}
