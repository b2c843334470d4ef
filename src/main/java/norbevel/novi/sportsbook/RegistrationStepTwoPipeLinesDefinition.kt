/*
 * Koin definition that returns a new RegistrationStepTwoPipeLines on every invocation; it takes
 * nothing from the scope or the definition parameters, so it can be a plain object.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.registration.pipelines.RegistrationStepTwoPipeLines

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationStepTwoPipeLinesDefinition :
    Function2<Scope, DefinitionParameters, RegistrationStepTwoPipeLines> {
    override fun invoke(
        scope: Scope,
        parametersHolder: DefinitionParameters
    ): RegistrationStepTwoPipeLines {
        return RegistrationStepTwoPipeLines()
    }

}
