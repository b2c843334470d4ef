package norbevel.novi.sportsbook.utils.delegates.permissions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.utils.delegates.GetStringDelegate

/**
 * The permission to draw over other apps, which the floating stream window needs: granted runs
 * [onSuccess]; otherwise the system settings page for it is opened and [onFailure] runs.
 */
class OverlayPermissionDelegateActivity(
    private val activity: AppCompatActivity,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val getString: GetStringDelegate
) {
    fun request() {
        if (Settings.canDrawOverlays(activity)) {
            onSuccess()
            return
        }
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${activity.packageName}"))
        )
        onFailure()
    }
}
