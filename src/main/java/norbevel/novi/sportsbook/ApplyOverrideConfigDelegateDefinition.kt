/*
 * Supplies dependency injection with an ApplyOverrideConfigDelegateImpl that wraps an
 * AppCompatActivity; the activity comes from the caller's definition parameters, not from the
 * scope.
 */
package norbevel.novi.sportsbook

import androidx.appcompat.app.AppCompatActivity

import norbevel.novi.sportsbook.utils.delegates.ApplyOverrideConfigDelegate
import norbevel.novi.sportsbook.utils.delegates.ApplyOverrideConfigDelegateImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApplyOverrideConfigDelegateDefinition: Function2<Scope, DefinitionParameters, ApplyOverrideConfigDelegate> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ApplyOverrideConfigDelegate {
        // The resolving caller must pass the activity as the first definition parameter, because
        // it cannot be looked up anywhere else.
        val activity = parametersHolder.component1<AppCompatActivity>()
        return ApplyOverrideConfigDelegateImpl(activity)
    }

}
