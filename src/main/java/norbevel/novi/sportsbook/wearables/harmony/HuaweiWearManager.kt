package norbevel.novi.sportsbook.wearables.harmony

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import norbevel.novi.sportsbook.wearables.harmony.models.HuaweiMessageModel

/**
 * Hands the app's state to the companion app of a paired Huawei watch. The latest message of each
 * type is kept as JSON in the app's preferences, where the watch connection reads it when the watch
 * syncs.
 */
class HuaweiWearManager(application: Application) {

    private val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun send(message: HuaweiMessageModel) {
        prefs.edit().putString(message.type.name, gson.toJson(message)).apply()
    }

    /** The latest message of [type] as JSON, or null. */
    fun latest(type: String): String? = prefs.getString(type, null)

    private companion object {
        const val PREFS = "huawei_wear_messages"
    }
}
