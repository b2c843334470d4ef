/*
 * Koin definition function that builds a NotificationPermissionDelegateActivity for an activity
 * supplied at resolution time through the definition parameters rather than taken from the scope.
 */
package norbevel.novi.sportsbook

import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.utils.delegates.GetStringDelegateImpl
import norbevel.novi.sportsbook.utils.delegates.permissions.NotificationPermissionDelegateActivity
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationPermissionDelegateActivityDefinition :
    Function2<Scope, DefinitionParameters, NotificationPermissionDelegateActivity> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): NotificationPermissionDelegateActivity {
        // The caller must pass the AppCompatActivity as the first parameter, because component1
        // reads index 0 and the typed assignment fails if another type is there.
        val act: AppCompatActivity = parameters.component1()

        // The same activity backs both the delegate and its string lookup.
        return NotificationPermissionDelegateActivity(
            activity = act, getStringDelegate = GetStringDelegateImpl(act)
        )
    }
}
