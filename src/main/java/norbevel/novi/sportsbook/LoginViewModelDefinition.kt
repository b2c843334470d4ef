/*
 * Creates a LoginViewModel from the application handed to this definition and the LoginPipeLines
 * resolved from the Koin scope. The definition parameters are ignored.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.fragments.login.pipelines.LoginPipeLines
import norbevel.novi.sportsbook.fragments.login.viewmodel.LoginViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Keeping the application as a field lets one definition instance serve every resolution without a
 * scope lookup for it.
 */
internal class LoginViewModelDefinition(private val application: VelbetecApplication) : Function2<Scope, DefinitionParameters, LoginViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LoginViewModel (
        app = application,
        pipelines = scope.get<LoginPipeLines>(),
    )
}
