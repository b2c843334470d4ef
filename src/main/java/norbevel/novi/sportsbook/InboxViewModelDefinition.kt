/*
 * Wires an InboxViewModel from the captured application and an InboxMessageDataFactory looked up
 * in the Koin scope, so that factory's definition must also be registered.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.InboxMessageDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.InboxViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class InboxViewModelDefinition(private val application: VelbetecApplication) : (Scope, DefinitionParameters) -> InboxViewModel {
    /**
     * Parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = InboxViewModel(
            application,
            scope.get<InboxMessageDataFactory>()
        )
}
