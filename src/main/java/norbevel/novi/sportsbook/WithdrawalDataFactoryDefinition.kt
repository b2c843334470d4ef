/*
 * Supplies a fresh WithdrawalDataFactory on each call, with no dependencies, for
 * WithdrawalViewModelDefinition to pick up from the scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.WithdrawalDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WithdrawalDataFactoryDefinition : (Scope, DefinitionParameters) -> WithdrawalDataFactory {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = WithdrawalDataFactory()
}
