package norbevel.novi.sportsbook.managers

import android.content.Context
import android.os.Build

/**
 * Whether the device can confirm the user with biometrics (hardware present and a biometric
 * enrolled). The biometric prompt used at auto login needs Android 10 or newer.
 */
object BiometricManager {

    fun isBiometricsEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        val manager = context.getSystemService(android.hardware.biometrics.BiometricManager::class.java) ?: return false
        @Suppress("DEPRECATION")
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            manager.canAuthenticate(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_WEAK)
        } else {
            manager.canAuthenticate()
        }
        return result == android.hardware.biometrics.BiometricManager.BIOMETRIC_SUCCESS
    }
}
