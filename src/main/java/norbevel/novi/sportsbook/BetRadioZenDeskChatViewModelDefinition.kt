/*
 * Koin definition function that creates a BetRadioZenDeskChatViewModel from the application held
 * by this definition alone; the scope and parameters go unused.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.BetRadioZenDeskChatViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class BetRadioZenDeskChatViewModelDefinition(private val myApplication: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, BetRadioZenDeskChatViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters) =
        BetRadioZenDeskChatViewModel(application = myApplication)
}
