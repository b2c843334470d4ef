// Stand-in for the Firebase Remote Config SDK (com.google.firebase:firebase-config), which is not
// served here. It keeps the SDK's calls and behaviour for the members the app uses: values come
// from the defaults set with setDefaultsAsync and from a fetch that reads a JSON object
// ({"key": value, ...}; a value that is not a string is kept as its JSON text) from
// fetchSourceUrl, or from the system property "firebase.remoteconfig.url" when that is unset
// (an http(s) or file URL, set by the app or the tests).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser

import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class FirebaseRemoteConfig private constructor() {

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""

        /** System property read for the fetch source when fetchSourceUrl is not set. */
        const val SOURCE_PROPERTY = "firebase.remoteconfig.url"

        private const val TIMEOUT_MILLIS = 10_000

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }

    private val executor: Executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "RemoteConfig").apply { isDaemon = true }
    }
    private val defaults = ConcurrentHashMap<String, String>()

    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()
    @Volatile
    private var fetched: Map<String, String>? = null
    @Volatile
    private var fetchedAtMillis = 0L
    @Volatile
    private var active: Map<String, String> = emptyMap()

    /**
     * Where fetches read the configuration: an http(s) or file URL of a JSON object.
     */
    @Volatile
    var fetchSourceUrl: String? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Values returned for keys the active configuration lacks. A value that is not a string is
     * stored as its text.
     */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /**
     * Fetches the configuration (or reuses the last fetch while it is younger than the minimum
     * fetch interval) and makes it the active one. The task's result is true when the active
     * values changed; it fails when the source is unset or cannot be read.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.call(executor) {
        val now = System.currentTimeMillis()
        val cached = fetched
        val values = if (cached != null && now - fetchedAtMillis < settings.minimumFetchIntervalInSeconds * 1000) {
            cached
        } else {
            download().also {
                fetched = it
                fetchedAtMillis = now
            }
        }
        val changed = values != active
        active = values
        changed
    }

    /**
     * The active value, else the default, else "".
     */
    fun getString(key: String): String = getValue(key).asString()

    fun getValue(key: String): FirebaseRemoteConfigValue {
        val value = active[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING
        return FirebaseRemoteConfigValue(value)
    }

    private fun download(): Map<String, String> {
        val source = fetchSourceUrl ?: System.getProperty(SOURCE_PROPERTY)
            ?: throw IllegalStateException("Remote Config: no fetch source set")
        val connection = URL(source).openConnection().apply {
            connectTimeout = TIMEOUT_MILLIS
            readTimeout = TIMEOUT_MILLIS
        }
        val text = connection.getInputStream().use { it.reader(Charsets.UTF_8).readText() }
        val entries = JsonParser.parseString(text).asJsonObject
        return entries.entrySet().associate { (key, value) ->
            key to if (value.isJsonPrimitive && value.asJsonPrimitive.isString) value.asString else value.toString()
        }
    }
}
