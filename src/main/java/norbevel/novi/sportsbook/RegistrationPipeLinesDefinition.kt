/*
 * Koin definition function that returns a new RegistrationPipeLines from its no-argument
 * constructor on each call, ignoring scope and parameters.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.pipelines.RegistrationPipeLines
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RegistrationPipeLinesDefinition :
    Function2<Scope, DefinitionParameters, RegistrationPipeLines> {
    override operator fun invoke(scope: Scope, it: DefinitionParameters): RegistrationPipeLines {
        return RegistrationPipeLines()
    }
}
