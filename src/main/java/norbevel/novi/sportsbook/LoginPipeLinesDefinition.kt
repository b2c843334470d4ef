/*
 * Gives Koin a LoginPipeLines instance built with no dependencies. The scope and definition
 * parameters are never read.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.login.pipelines.LoginPipeLines

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginPipeLinesDefinition : Function2<Scope, DefinitionParameters, LoginPipeLines> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoginPipeLines()
}
