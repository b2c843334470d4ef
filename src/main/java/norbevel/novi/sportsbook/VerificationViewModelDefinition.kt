/*
 * Koin definition function that creates a VerificationViewModel from the application held by this
 * definition, passing it positionally and reading nothing from the scope or parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.VerificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class VerificationViewModelDefinition(private val velbetecApplication: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, VerificationViewModel> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): VerificationViewModel =
        VerificationViewModel(velbetecApplication)
}
