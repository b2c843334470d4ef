/*
 * Koin definition function that creates a RegistrationInitialViewModel from the application given
 * to this definition plus pipelines and a data factory, each resolved from the scope by its
 * inferred type.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.registration.RegistrationInitialViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RegistrationInitialViewModelDefinition(private val myApplication: VelbetecApplication) :
    Function2<Scope, DefinitionParameters, RegistrationInitialViewModel> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ) =
        RegistrationInitialViewModel(
            application = myApplication,
            pipeLines = scope.get(),
            dataFactory = scope.get()
        )
}
