/*
 * Hands Koin a ShareBetViewModel, imported from the fragments package and built from the captured
 * application; the scope and the parameters are not used.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.ShareBetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ShareBetViewModelDefinition(private val application: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, ShareBetViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShareBetViewModel {
        return ShareBetViewModel(application)
    }
}
