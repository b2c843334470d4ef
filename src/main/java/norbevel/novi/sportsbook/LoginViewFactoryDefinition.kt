/*
 * Builds a LoginViewFactory for Koin around the LoginPipeLines resolved from the same scope. That
 * type must be registered, for example through LoginPipeLinesDefinition, or resolution fails.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.login.pipelines.LoginPipeLines
import norbevel.novi.sportsbook.fragments.login.view_factory.LoginViewFactory

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginViewFactoryDefinition : Function2<Scope, DefinitionParameters, LoginViewFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoginViewFactory(
        pipelines = scope.get<LoginPipeLines>(),
    )
}
