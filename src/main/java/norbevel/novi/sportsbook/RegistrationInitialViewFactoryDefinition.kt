/*
 * Koin definition function that builds a RegistrationInitialViewFactory around the
 * RegistrationPipeLines instance fetched from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationInitialViewFactory
import norbevel.novi.sportsbook.pipelines.RegistrationPipeLines
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationInitialViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegistrationInitialViewFactory> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): RegistrationInitialViewFactory {
        return RegistrationInitialViewFactory(
            scope.get(RegistrationPipeLines::class, null, null)
        )
    }
}
