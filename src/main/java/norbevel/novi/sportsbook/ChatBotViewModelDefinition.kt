/*
 * Creates a ChatBotViewModel for Koin from the captured application and a UserViewModel resolved
 * from the same scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.ChatBotViewModel
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ChatBotViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, ChatBotViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChatBotViewModel {
        // Koin's scope.get throws if no UserViewModel definition can be found in this scope when
        // this runs.
        return ChatBotViewModel(application, scope.get<UserViewModel>())
    }
}
