/*
 * Creates a WithdrawalViewModel from the application held by this definition plus a
 * WithdrawalDataFactory fetched from the scope at each call.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.data_factories.WithdrawalDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.WithdrawalViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WithdrawalViewModelDefinition(private val application: VelbetecApplication): (Scope, DefinitionParameters) -> WithdrawalViewModel{
    /**
     * Parameters are ignored, and the lookup fails if WithdrawalDataFactory has no definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    )=WithdrawalViewModel(
        application,
        scope.get<WithdrawalDataFactory>()
    )
}
