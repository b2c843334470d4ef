/*
 * Koin definition function that creates a LimitsViewModel from the stored application and a data
 * factory resolved from the scope by the constructor parameter's type.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.LimitsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class LimitsViewModelDefinition(private val myApplication: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, LimitsViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ) =
        LimitsViewModel(
            application = myApplication,
            dataFactory = scope.get()
        )
}
