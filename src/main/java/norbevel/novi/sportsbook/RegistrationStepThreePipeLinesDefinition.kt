/*
 * Koin definition that returns a new RegistrationStepThreePipeLines on every invocation; it takes
 * nothing from the scope or the definition parameters, so it can be a plain object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepThreePipeLines

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepThreePipeLinesDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepThreePipeLines> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): RegistrationStepThreePipeLines {
        return RegistrationStepThreePipeLines()
    }

}
