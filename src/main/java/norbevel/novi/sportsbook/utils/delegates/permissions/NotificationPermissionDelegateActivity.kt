package norbevel.novi.sportsbook.utils.delegates.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import norbevel.novi.sportsbook.utils.delegates.GetStringDelegate

/**
 * Asks for the permission to post notifications (Android 13 and newer), which bet and event
 * alerts need.
 */
class NotificationPermissionDelegateActivity(
    private val activity: AppCompatActivity,
    private val getStringDelegate: GetStringDelegate
) {
    /** True when notifications can be posted; otherwise the permission is requested. */
    fun requestIfNeeded(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        }
        return granted
    }

    private companion object {
        const val REQUEST_CODE = 71
    }
}
