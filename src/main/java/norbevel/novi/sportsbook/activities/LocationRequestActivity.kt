package norbevel.novi.sportsbook.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ActivityRouter

/**
 * The location permission was denied. Betting is allowed only where the licence applies, so the
 * app cannot be used without the location: the user can grant it (again, or in the system
 * settings once the system stops asking), and the app then starts over.
 */
class LocationRequestActivity : StatusScreenActivity() {

    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            ActivityRouter.gotoSplashScreen(this)
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
        }
    }

    override val titleRes: Int = R.string.location_required_title
    override val messageRes: Int = R.string.location_required_message
    override val primaryAction: Pair<Int, () -> Unit> =
        R.string.location_allow to { permissionRequest.launch(Manifest.permission.ACCESS_FINE_LOCATION) }

    /** Coming back from the system settings with the permission granted starts the app. */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ActivityRouter.gotoSplashScreen(this)
        }
    }
}
