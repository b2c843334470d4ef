// Stand-in for the Optimove SDK (com.optimove.android:optimove-android), which is not served here:
// the members the app calls. It keeps the signed-in user id, an installation id and the last
// location the app reports, in this process.
package com.optimove.android

import android.location.Location
import java.util.UUID

class Optimove private constructor() {

    companion object {
        private val instance = Optimove()

        @JvmStatic
        fun getInstance(): Optimove = instance
    }

    /** The identity of this installation. */
    class UserInfo internal constructor(val installationId: String) {
        @Volatile
        var userId: String? = null
            internal set
    }

    val userInfo: UserInfo = UserInfo(UUID.randomUUID().toString())

    /** The last location the app reported; null before the first one. */
    @Volatile
    var lastLocation: Location? = null
        private set

    fun setUserId(userId: String) {
        userInfo.userId = userId
    }

    fun signOutUser() {
        userInfo.userId = null
    }

    fun sendLocationUpdate(location: Location?) {
        lastLocation = location
    }
}
