// Stand-in for FirebaseRemoteConfigSettings of the Firebase Remote Config SDK, which is not served
// here: the settings a FirebaseRemoteConfig fetch uses.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(
    /** A fetch younger than this reuses the last fetched values instead of reading the source. */
    val minimumFetchIntervalInSeconds: Long
) {

    class Builder {
        /** The SDK's default: twelve hours. */
        private var minimumFetchInterval: Long = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder {
            require(duration >= 0) { "minimum fetch interval must not be negative" }
            minimumFetchInterval = duration
            return this
        }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}
