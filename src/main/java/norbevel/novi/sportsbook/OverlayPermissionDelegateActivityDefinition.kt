/*
 * Koin definition that assembles an OverlayPermissionDelegateActivity from three caller-supplied
 * parameters, adding a GetStringDelegateImpl built from the same activity.
 */
package norbevel.novi.sportsbook

import androidx.appcompat.app.AppCompatActivity

import norbevel.novi.sportsbook.utils.delegates.GetStringDelegateImpl
import norbevel.novi.sportsbook.utils.delegates.permissions.OverlayPermissionDelegateActivity

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OverlayPermissionDelegateActivityDefinition
    : Function2<Scope, DefinitionParameters, OverlayPermissionDelegateActivity> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): OverlayPermissionDelegateActivity {
        // Binding is by position, not by name: callers must pass the activity first, then the
        // success callback, then the failure callback.
        val (activity: AppCompatActivity, onSuccess: () -> Unit, onFailure: () -> Unit) = parameters
        return OverlayPermissionDelegateActivity(
            activity = activity,
            onSuccess = onSuccess,
            onFailure = onFailure,
            getString = GetStringDelegateImpl(activity)
        )
    }

}
