/*
 * Supplies Koin with an AccountMenuBottomSheetViewModel built from the application held at
 * construction; the scope and the definition parameters go unused.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.account_menu.AccountMenuBottomSheetViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AccountMenuBottomSheetViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, AccountMenuBottomSheetViewModel> {
    /**
     * Every call constructs a new view model from the same captured application.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): AccountMenuBottomSheetViewModel {
        return AccountMenuBottomSheetViewModel(application)
    }
}
