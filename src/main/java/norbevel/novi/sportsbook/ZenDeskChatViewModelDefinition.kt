/*
 * Creates a ZenDeskChatViewModel from the application captured at construction. Scope and
 * parameters are unused, so each call gives a new instance and no other registrations are needed.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.ZenDeskChatViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ZenDeskChatViewModelDefinition(
    private val application: VelbetecApplication
) : (Scope, DefinitionParameters) -> ZenDeskChatViewModel {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ZenDeskChatViewModel = ZenDeskChatViewModel(application)
}
