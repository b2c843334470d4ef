/*
 * Assembles an EventCancellationDelegate for an activity. The caller passes the AppCompatActivity
 * as the first definition parameter, and that same instance backs both the toast helper and the
 * activity-side cancellation helper.
 */
package norbevel.novi.sportsbook

import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.utils.delegates.EventCancellationDelegate
import norbevel.novi.sportsbook.utils.delegates.EventCancellationDelegateActivity
import norbevel.novi.sportsbook.utils.delegates.ToastDelegateActivityImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EventCancellationDelegateActivityDefinition: (Scope, DefinitionParameters) -> EventCancellationDelegate {
    /**
     * Resolution fails unless the first parameter is an AppCompatActivity. The scope itself is
     * never consulted.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        parameters.component1<AppCompatActivity>().let {activity ->
            EventCancellationDelegate(
                ToastDelegateActivityImpl(activity),
                EventCancellationDelegateActivity(activity)
            )
        }
}
