/*
 * Wires PartialCashOutViewModel with the captured application and a PartialCashOutDataFactory from
 * the scope. PartialCashOutDataFactoryDefinition can supply that factory when it is registered.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.PartialCashOutDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.PartialCashOutViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PartialCashOutViewModelDefinition(private val application: VelbetecApplication): (Scope, DefinitionParameters) -> PartialCashOutViewModel{
    /**
     * A new view model is built on each invocation, and parameters are unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = PartialCashOutViewModel(
        application,
        scope.get<PartialCashOutDataFactory>()
    )
}
