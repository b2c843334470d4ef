package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.CasinoDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.NoviladiesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application and a CasinoDataFactory from the requesting scope.
 */
class NoviladiesViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, NoviladiesViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): NoviladiesViewModel =
        NoviladiesViewModel(application, scope.get<CasinoDataFactory>())
}
