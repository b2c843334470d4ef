// Stand-in for FirebaseRemoteConfigValue of the Firebase Remote Config SDK, which is not served
// here: one configuration value as FirebaseRemoteConfig.getValue returns it.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue internal constructor(private val value: String) {

    fun asString(): String = value
}
