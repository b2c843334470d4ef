package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.casino.ProvidersBottomSheetDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.casino.ProvidersBottomSheetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the view model with the application and a ProvidersBottomSheetDataFactory from the requesting scope.
 */
class ProvidersBottomSheetViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, ProvidersBottomSheetViewModel> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProvidersBottomSheetViewModel =
        ProvidersBottomSheetViewModel(application, scope.get<ProvidersBottomSheetDataFactory>())
}
