/*
 * Produces a new PartialCashOutDataFactory on each call with no dependencies, for injection into
 * the partial cash-out view model.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.PartialCashOutDataFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PartialCashOutDataFactoryDefinition : (Scope, DefinitionParameters) -> PartialCashOutDataFactory {
    /**
     * Scope and parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = PartialCashOutDataFactory()
}
