/*
 * Koin definition that returns a new RegistrationStepOnePipeLines on every invocation; it takes
 * nothing from the scope or the definition parameters, so it is a plain object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepOnePipeLines

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepOnePipeLinesDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepOnePipeLines> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RegistrationStepOnePipeLines {
        return RegistrationStepOnePipeLines()
    }

}
