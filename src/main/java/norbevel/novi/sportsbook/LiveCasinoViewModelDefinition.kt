package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.LiveCasinoViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application and a CasinoDataFactory from the requesting scope.
 */
class LiveCasinoViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, LiveCasinoViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): LiveCasinoViewModel =
        LiveCasinoViewModel(application, scope.get<CasinoDataFactory>())
}
