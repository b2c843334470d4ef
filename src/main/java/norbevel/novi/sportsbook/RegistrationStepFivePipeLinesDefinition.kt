/*
 * Koin definition that returns a new RegistrationStepFivePipeLines on every invocation; it takes
 * nothing from the scope or the definition parameters, so it can be a plain object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepFivePipeLines

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepFivePipeLinesDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepFivePipeLines> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): RegistrationStepFivePipeLines {
        return RegistrationStepFivePipeLines()
    }

}
