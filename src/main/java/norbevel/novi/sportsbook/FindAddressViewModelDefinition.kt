/*
 * Koin definition function that creates a FindAddressViewModel which receives only the application
 * passed to this definition's constructor. Nothing is resolved from the scope or the parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.FindAddressViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class FindAddressViewModelDefinition(private val myApplication: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, FindAddressViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ) =
        FindAddressViewModel(
            application = myApplication
        )
}
