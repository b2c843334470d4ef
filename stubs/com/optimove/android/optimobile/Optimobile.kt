// Stand-in for the Optimove SDK's Optimobile entry point (com.optimove.android.optimobile), which is not
// served here: the push token the app hands over is kept in the app's preferences.
package com.optimove.android.optimobile

import android.content.Context

object Optimobile {

    private const val PREFS = "optimobile"

    @JvmStatic
    fun pushTokenStore(context: Context, type: PushTokenType, token: String) {
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString("push_token_${type.name}", token)
            .apply()
    }

    /** The token stored for [type], or null. */
    @JvmStatic
    fun pushToken(context: Context, type: PushTokenType): String? =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("push_token_${type.name}", null)
}
