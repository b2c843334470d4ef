/*
 * Koin definition function that builds a RegistrationStepFiveViewFactory around the
 * RegistrationStepFivePipeLines resolved from the calling scope.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepFivePipeLines
import norbevel.novi.sportsbook.fragments.registration.view_factory.RegistrationStepFiveViewFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepFiveViewFactoryDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepFiveViewFactory> {
    override operator fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): RegistrationStepFiveViewFactory {
        return RegistrationStepFiveViewFactory(
            scope.get(RegistrationStepFivePipeLines::class, null, null)
        )
    }
}
