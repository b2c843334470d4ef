/*
 * Drives the logger end to end under Robolectric. setUp gives the shared NoviLogger a fresh
 * in-memory database, routes Fuel through the logger's client and starts a local server that
 * answers bet posts. The tests then check the stored entries, the list and details screens, the
 * save and auto-delete settings, body cutting, filtering and the timer.
 */
package com.velbetec.novilogger

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelManager
import com.sun.net.httpserver.HttpServer
import com.velbetec.novilogger.activities.DetailsLoggerActivity
import com.velbetec.novilogger.activities.MainLoggerActivity
import com.velbetec.novilogger.io.LoggerDatabase
import com.velbetec.novilogger.io.models.NetworkLoggingModel
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.utils.LogFilter
import com.velbetec.novilogger.utils.NoviTimeLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.InetSocketAddress

/**
 * Fixed screen qualifiers give the screenshots a stable size, and native graphics mode makes
 * drawing produce real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = android.app.Application::class)
class NoviLoggerTest {

    private lateinit var db: LoggerDatabase
    private val logger = NoviLogger.shared
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The database is in memory, so each test starts with an empty table; allowing main-thread
        // queries lets the test read the DAO directly.
        db = Room.inMemoryDatabaseBuilder(app, LoggerDatabase::class.java).allowMainThreadQueries().build()
        logger.init(app, db)
        FuelManager.instance.client = logger.fuelClient // what NoviLibrary.setClient does
        // Port 0 lets the OS pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/sportsbook-api/bets") { exchange ->
            val body = """{"placed":true,"betId":"B-7"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(201, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        server.stop(0)
        db.close()
    }

    /**
     * Collects the text of every TextView under a view, depth first in child order, so a row's
     * first text views come first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(view: View, name: String) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun callThroughFuelClientIsStoredListedAndShownInDetails() {
        // The call goes through FuelManager's client, which setUp replaced with the logger's, so
        // it gets recorded.
        val (_, response, result) = Fuel.post("$base/sportsbook-api/bets?lang=en")
            .header("Content-Type", "application/json")
            .body("""{"stake":5}""")
            .response()
        // The caller still gets the body the logger read.
        assertEquals(201, response.statusCode)
        assertEquals("""{"placed":true,"betId":"B-7"}""", String(result.get()))

        // single() also proves that one call gives exactly one entry. errorResponse holds the
        // response body even on success, and a 2xx response is stored at Info level.
        val entry = db.networkDao().getAll().single()
        assertEquals("POST", entry.requestMethod)
        assertEquals("$base/sportsbook-api/bets?lang=en", entry.url)
        assertEquals(201, entry.responseCode)
        assertEquals("""{"stake":5}""", entry.requestBody)
        assertEquals("""{"placed":true,"betId":"B-7"}""", entry.errorResponse)
        assertEquals(LogType.Info.value, entry.logLevel)
        assertEquals(LogReason.Network.value, entry.logReason)

        val main = Robolectric.buildActivity(MainLoggerActivity::class.java).setup().get()
        // Drains queued main-thread work so the list has loaded and bound its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = main.binding.viewPager.getChildAt(0) as RecyclerView
        val row = list.getChildAt(0)
        assertEquals(listOf("POST", "201"), texts(row).take(2))
        assertTrue(texts(row).contains("$base/sportsbook-api/bets?lang=en"))
        screenshot(main.window.decorView.rootView, "logger-main.png")

        row.performClick()
        // Robolectric records the intent the click started instead of launching it, and the
        // details screen is built from that intent.
        val intent = shadowOf(main).nextStartedActivity
        val details = Robolectric.buildActivity(DetailsLoggerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(details.window.decorView)
        assertEquals("201 Created", details.binding.responseCode.text.toString())
        // Bodies are shown pretty-printed with two-space indents, so {"stake":5} becomes three
        // lines.
        assertTrue(shown.containsAll(listOf("POST", "$base/sportsbook-api/bets?lang=en", "{\n  \"stake\": 5\n}")))
        assertTrue(shown.contains("{\n  \"placed\": true,\n  \"betId\": \"B-7\"\n}"))
        screenshot(details.window.decorView.rootView, "logger-details.png")
    }

    @Test
    fun failedCallIsLoggedAsErrorAndStillFailsForTheCaller() {
        // With the server stopped the connection is refused, so no status comes back.
        server.stop(0)
        val (_, _, result) = Fuel.get("$base/sportsbook-api/bets").response()
        // component2 is the error side of the result, so the caller still sees the failure.
        assertTrue(result.component2() != null)
        val entry = db.networkDao().getAll().single()
        // A call with no response is stored with code -1 at Error level.
        assertEquals(-1, entry.responseCode)
        assertEquals(LogType.Error.value, entry.logLevel)
    }

    @Test
    fun storedLevelsAndSettingsRules() {
        // The Int values are what the table keeps: they must not move.
        assertEquals(listOf(0, 1, 2), LogType.values().map { it.value })
        assertEquals(listOf(0, 1), LogReason.values().map { it.value })

        // The true flag marks the message as an error, so it is stored at Error level with the
        // General reason.
        logger.simple("hub failed", true)
        val message = db.networkDao().getAll().single()
        assertEquals(LogType.Error.value, message.logLevel)
        assertEquals(LogReason.General.value, message.logReason)

        // While saving is off, neither plain messages nor network calls are saved, so the count
        // stays at 1. Saving is turned back on because NoviLogger.shared carries over to later
        // tests.
        logger.saveToDatabase = false
        logger.simple("not kept", false)
        Fuel.get("$base/sportsbook-api/bets").response()
        assertEquals(1, db.networkDao().getAll().size)
        logger.saveToDatabase = true

        // Auto delete keeps only entries younger than the chosen retention (1 hour here).
        val old = NetworkLoggingModel(timeOccured = System.currentTimeMillis() - 2 * 3_600_000L)
        db.networkDao().insertAll(old)
        logger.keepIndex = 0
        // Setting the flag prunes at once: right afterwards only the earlier message remains.
        logger.autoDelete = true
        assertEquals(listOf(message.id), db.networkDao().getAll().map { it.id })
    }

    @Test
    fun longBodiesAreCutAndFilterMatchesStatusAndText() {
        // 80,000 bytes exceed the limit, so errorResponse is stored cut to exactly MAX_BODY_LENGTH
        // characters.
        logger.logNetwork("big", null, 500, null, null, LogType.Error, LogReason.Network, ByteArray(80_000) { 'a'.code.toByte() })
        assertEquals(NoviLogger.MAX_BODY_LENGTH, db.networkDao().getAll().single().errorResponse!!.length)

        val ok = NetworkLoggingModel(url = "https://x/sportsbook-api/events", requestMethod = "GET", responseCode = 200)
        val bad = NetworkLoggingModel(url = "https://x/account-api/login", requestMethod = "POST", responseCode = 401)
        val all = listOf(ok, bad)
        // Empty text matches every entry, and the ClientError range keeps only the 401.
        assertEquals(listOf(bad), LogFilter.filter(all, "", LogFilter.Codes.ClientError))
        // Text is trimmed and compared case-insensitively, and it is also matched against the
        // status code.
        assertEquals(listOf(ok), LogFilter.filter(all, " EVENTS ", LogFilter.Codes.All))
        assertEquals(listOf(bad), LogFilter.filter(all, "401", LogFilter.Codes.All))
    }

    @Test
    fun timerMeasuresOnlyStartedKeys() {
        // Stopping a key that was never started gives null. A stop after a start gives the elapsed
        // time and forgets the key, so a second stop gives null again.
        assertEquals(null, NoviTimeLogger.stopTimer(42))
        NoviTimeLogger.startTimer(42)
        assertTrue(NoviTimeLogger.stopTimer(42)!! >= 0)
        assertEquals(null, NoviTimeLogger.stopTimer(42))
    }
}
