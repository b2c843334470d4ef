/*
 * Koin definition that builds a HowItWorksViewModel from the application held by this definition.
 * Each instance it creates shares that one application object, and scope and parameters are
 * ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.HowItWorksViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class HowItWorksViewModelDefinition(
    private val application: VelbetecApplication
) : Function2<Scope, DefinitionParameters, HowItWorksViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HowItWorksViewModel {
        return HowItWorksViewModel(application)
    }
}
