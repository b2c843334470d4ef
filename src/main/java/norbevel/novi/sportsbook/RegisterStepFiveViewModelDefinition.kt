/*
 * Koin definition function that creates a RegisterStepFiveViewModel from the stored application
 * plus pipelines and a data factory, with both resolved from the scope by the constructor
 * parameters' types.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.RegisterStepFiveViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegisterStepFiveViewModelDefinition(private val myApplication: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, RegisterStepFiveViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ) =
        RegisterStepFiveViewModel(
            application = myApplication,
            pipeLines = scope.get(),
            dataFactory = scope.get()
        )
}
