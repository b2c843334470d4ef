/*
 * Wraps a caller-supplied IUserCookieSingleton in a UserCookieSingleton. The wrapped object must
 * be passed as the first definition parameter.
 */
package norbevel.novi.sportsbook

import norbevel.novi.sportsbook.ui.viewmodels.IUserCookieSingleton
import norbevel.novi.sportsbook.ui.viewmodels.UserCookieSingleton
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserCookieSingletonDefinition : (Scope, DefinitionParameters) -> UserCookieSingleton {
    /**
     * Resolving without that parameter, or with a parameter of another type, fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        parameters.component1<IUserCookieSingleton>().let {
            UserCookieSingleton(it)
        }
}
