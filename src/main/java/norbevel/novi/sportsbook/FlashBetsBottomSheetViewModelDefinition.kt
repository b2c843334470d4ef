/*
 * Builds a FlashBetsBottomSheetViewModel for Koin from the stored application, ignoring the scope
 * and the parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.FlashBetsBottomSheetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class FlashBetsBottomSheetViewModelDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, FlashBetsBottomSheetViewModel> {
    /**
     * Koin calls this when it resolves the type, and each call returns a new instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): FlashBetsBottomSheetViewModel {
        return FlashBetsBottomSheetViewModel(application)
    }
}
