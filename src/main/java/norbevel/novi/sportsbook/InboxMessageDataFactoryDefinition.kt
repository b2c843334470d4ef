/*
 * Supplies a new InboxMessageDataFactory on each invocation and reads no dependencies or
 * parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.InboxMessageDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InboxMessageDataFactoryDefinition : (Scope, DefinitionParameters) -> InboxMessageDataFactory {
    /**
     * InboxViewModelDefinition looks this type up through scope.get.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = InboxMessageDataFactory()
}
