/*
 * Creates a ForgotPasswordViewModel bound to the application instance captured when the definition
 * is built.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.ForgotPasswordViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ForgotPasswordViewModelDefinition(private val application: VelbetecApplication): (Scope, DefinitionParameters) -> ForgotPasswordViewModel{
    /**
     * Scope and parameters are unused, and every call constructs a new view model.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): ForgotPasswordViewModel = ForgotPasswordViewModel(application)
}
