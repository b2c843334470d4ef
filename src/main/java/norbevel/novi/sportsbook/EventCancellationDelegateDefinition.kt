/*
 * Builds an EventCancellationDelegate for Koin from a caller-supplied activity. The activity is
 * wrapped in EventCancellationDelegateActivity and paired with a ToastDelegate resolved from the
 * same scope.
 */
package norbevel.novi.sportsbook

import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.utils.delegates.EventCancellationDelegate
import norbevel.novi.sportsbook.utils.delegates.EventCancellationDelegateActivity
import norbevel.novi.sportsbook.utils.delegates.ToastDelegate
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EventCancellationDelegateDefinition :
    Function2<Scope, DefinitionParameters, EventCancellationDelegate> {
    override fun invoke(scope: Scope, params: DefinitionParameters): EventCancellationDelegate {
        // The activity must be the first definition parameter; if it is missing or is not an
        // AppCompatActivity, resolution fails here.
        val (activity: AppCompatActivity) = params
        return EventCancellationDelegate(
            scope.get<ToastDelegate>(),
            EventCancellationDelegateActivity(activity)
        )
    }
}
