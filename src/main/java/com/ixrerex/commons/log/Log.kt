package com.ixrerex.commons.log

/**
 * Logging helper of the Ixrerex SDK commons: writes to Logcat under [TAG].
 */
object Log {

    const val TAG = "Ixrerex"

    fun printStackTrace(throwable: Throwable) {
        android.util.Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }
}
