package com.velbetec.novilogger

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.Headers
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.velbetec.novilogger.activities.MainLoggerActivity
import com.velbetec.novilogger.io.LoggerDatabase
import com.velbetec.novilogger.io.dao.NetworkDao
import com.velbetec.novilogger.io.models.NetworkLoggingModel
import com.velbetec.novilogger.managers.PrintLogger
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.utils.DeviceInfo
import com.velbetec.novilogger.utils.LoggingFuelClient
import java.net.InetAddress

/**
 * The network logger. After [init] it stores every call made through [fuelClient] (and every
 * [simple] message) in the network_logs table, and [openLoggerMonitor] shows them.
 * Before [init] nothing is stored; messages still reach Logcat.
 */
class NoviLogger private constructor() {

    companion object {
        @JvmStatic
        val shared: NoviLogger = NoviLogger()

        const val TAG = "NoviLogger"

        /** Longer bodies are cut to this many characters, so a row always fits a cursor window. */
        const val MAX_BODY_LENGTH = 50_000

        /** Retention choices of the monitor's settings, in hours. */
        val KEEP_HOURS = intArrayOf(1, 24, 24 * 7, 24 * 30)

        private const val PREFS = "novi_logger"
        private const val KEY_LOGCAT = "logcat"
        private const val KEY_DATABASE = "database"
        private const val KEY_AUTO_DELETE = "auto_delete"
        private const val KEY_KEEP_INDEX = "keep_index"
    }

    private var application: Application? = null
    private var preferences: SharedPreferences? = null

    private var database: LoggerDatabase? = null

    /**
     * The Fuel client that NoviLibrary.setClient installs: it performs each call through Fuel's
     * default HTTP client and stores request, response and timing.
     */
    val fuelClient: Client = LoggingFuelClient(this)

    /** Print entries to Logcat. */
    var logToLogcat: Boolean
        get() = preferences?.getBoolean(KEY_LOGCAT, true) ?: PrintLogger.enabled
        set(value) {
            PrintLogger.enabled = value
            preferences?.edit()?.putBoolean(KEY_LOGCAT, value)?.apply()
        }

    /** Store entries in the database. */
    var saveToDatabase: Boolean
        get() = preferences?.getBoolean(KEY_DATABASE, true) ?: true
        set(value) {
            preferences?.edit()?.putBoolean(KEY_DATABASE, value)?.apply()
        }

    /** Delete entries older than [KEEP_HOURS][keepIndex] hours, at start and on each change. */
    var autoDelete: Boolean
        get() = preferences?.getBoolean(KEY_AUTO_DELETE, false) ?: false
        set(value) {
            preferences?.edit()?.putBoolean(KEY_AUTO_DELETE, value)?.apply()
            deleteExpired()
        }

    var keepIndex: Int
        get() = (preferences?.getInt(KEY_KEEP_INDEX, 1) ?: 1).coerceIn(0, KEEP_HOURS.size - 1)
        set(value) {
            preferences?.edit()?.putInt(KEY_KEEP_INDEX, value.coerceIn(0, KEEP_HOURS.size - 1))?.apply()
            deleteExpired()
        }

    /** Attaches the logger to the app. Calling it again replaces the database. */
    @JvmOverloads
    fun init(app: Application, database: LoggerDatabase = LoggerDatabase.create(app)): NoviLogger {
        application = app
        preferences = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        this.database?.takeIf { it !== database }?.close()
        this.database = database
        PrintLogger.enabled = logToLogcat
        deleteExpired()
        return this
    }

    private val dao: NetworkDao? get() = database?.networkDao()

    /** Logs a free text message; [isError] marks it as an error. */
    fun simple(message: String, isError: Boolean) {
        if (isError) PrintLogger.errorLog(TAG, message) else PrintLogger.simpleLog(TAG, message)
        store(
            NetworkLoggingModel(
                tag = TAG,
                description = message,
                timeOccured = System.currentTimeMillis(),
                logLevel = (if (isError) LogType.Error else LogType.Info).value,
                logReason = LogReason.General.value
            )
        )
    }

    /**
     * Logs one HTTP exchange. [response] may be null when no answer arrived; [error] is then the
     * reason. [body] is the response body; without it the response's own body is read.
     * [requestBody] likewise; without it the request's body is read if it was not sent yet.
     */
    @JvmOverloads
    fun logNetwork(
        tag: String,
        response: Response?,
        statusCode: Int,
        request: Request?,
        error: Throwable?,
        logType: LogType,
        logReason: LogReason,
        body: ByteArray? = null,
        duration: Long? = null,
        requestBody: ByteArray? = null
    ) {
        val url = request?.url?.toString() ?: response?.url?.toString()
        val responseBody = body ?: response?.let { readBody { it.body().toByteArray() } }
        val sentBody = requestBody
            ?: request?.let { r -> readBody { if (r.body.isConsumed()) null else r.body.toByteArray() } }
        val context = application
        val network = context?.let { DeviceInfo.network(it) }
        val bytes = (sentBody?.size ?: 0) + (responseBody?.size ?: 0)
        val entry = NetworkLoggingModel(
            tag = tag,
            description = error?.message ?: "${request?.method?.value ?: ""} $url".trim(),
            device = DeviceInfo.device,
            osInfo = DeviceInfo.os,
            version = context?.let { DeviceInfo.appVersion(it) },
            timeOccured = System.currentTimeMillis(),
            url = url,
            duration = duration,
            responseCode = statusCode,
            headers = response?.headers?.let { headersText(it) },
            errorResponse = responseBody?.takeIf { it.isNotEmpty() }?.let { text(it) } ?: error?.message,
            networkSource = network?.source,
            carrier = network?.carrier,
            signalStrength = network?.signalStrength,
            carrierConnected = network?.connected,
            carrierBandwidth = network?.bandwidthKbps,
            mbConsumed = bytes / (1024f * 1024f),
            serverIP = request?.url?.host?.let { host -> runCatching { InetAddress.getByName(host).hostAddress }.getOrNull() },
            logLevel = logType.value,
            logReason = logReason.value,
            responseMessage = response?.responseMessage,
            requestMethod = request?.method?.value,
            requestHeaders = request?.headers?.let { headersText(it) },
            requestBody = sentBody?.takeIf { it.isNotEmpty() }?.let { text(it) }
        )
        PrintLogger.simpleLog(TAG, "${entry.requestMethod ?: ""} $url -> $statusCode (${duration ?: "-"} ms)")
        store(entry)
    }

    /** Every stored entry, newest first. */
    fun entries(): List<NetworkLoggingModel> = dao?.getAll() ?: emptyList()

    fun entry(id: String): NetworkLoggingModel? = dao?.findByID(id)

    fun clear() {
        dao?.clearDataBase()
    }

    /** Opens the monitor screen over the app. Does nothing before [init]. */
    fun openLoggerMonitor() {
        val context = application ?: return PrintLogger.simpleLog(TAG, "openLoggerMonitor before init")
        context.startActivity(
            Intent(context, MainLoggerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun store(entry: NetworkLoggingModel) {
        if (!saveToDatabase) return
        try {
            dao?.insertAll(entry)
        } catch (e: Exception) {
            PrintLogger.errorLog(TAG, "could not store log entry: ${e.message}")
        }
    }

    /** With [autoDelete] on, removes the entries older than the chosen retention. */
    fun deleteExpired() {
        val dao = dao ?: return
        if (!autoDelete) return
        val limit = System.currentTimeMillis() - KEEP_HOURS[keepIndex] * 3_600_000L
        dao.getAll().filter { (it.timeOccured ?: 0L) < limit }.forEach { dao.delete(it) }
    }

    private inline fun readBody(read: () -> ByteArray?): ByteArray? = try {
        read()
    } catch (e: Exception) {
        null
    }

    private fun text(bytes: ByteArray): String = String(bytes, Charsets.UTF_8).let {
        if (it.length > MAX_BODY_LENGTH) it.substring(0, MAX_BODY_LENGTH) else it
    }

    private fun headersText(headers: Headers): String =
        headers.entries.joinToString("\n") { (name, values) -> "$name: ${values.joinToString(", ")}" }
}
