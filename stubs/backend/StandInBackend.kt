// Part of the stand-in for the product's backend server, which cannot be had here: the HTTP server,
// its router, sessions and cookies. One in-process MockWebServer on 127.0.0.1 answers the REST API
// (baseUrl, and baseSBUrl = baseUrl + "spt/feed/"), the classic SignalR endpoints ({base}signalr/...)
// and the SignalR Core bet-slip hub (baseUrl + "betslipHub"). All state lives in memory in the areas
// (AccountArea, FeedArea, BetsArea, CasinoArea); every answer is made from the request and that state.
package standin.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * The stand-in backend. Start it with [start]; point the app's hosts at [baseUrl], [baseSBUrl],
 * [signalREndPoint] and [signalRCoreEndPoint]. Tests seed data through [account], [feed], [bets]
 * and [casino].
 */
class StandInBackend private constructor() {

    private val server = MockWebServer()

    /** Every handler and every state change runs under this lock, so areas need no locking of their own. */
    internal val lock = Any()
    internal val router = Router()
    private val sessions = ConcurrentHashMap<String, Session>()

    /** Called with one line per answered request ("GET path -> 200") when set. */
    @Volatile
    var log: ((String) -> Unit)? = null

    val account = AccountArea(this)
    val feed = FeedArea(this)
    val bets = BetsArea(this)
    val casino = CasinoArea(this)
    internal val classic = ClassicSignalR(this)
    internal val core = CoreSignalR(this)

    /** http://127.0.0.1:PORT/ */
    lateinit var baseUrl: String
        private set

    /** The sportsbook feed root. */
    val baseSBUrl: String
        get() = baseUrl + "spt/feed/"

    /**
     * The value for the app's signalRendPoint: the classic client appends "signalr/" itself and
     * starts only once cookies are stored under exactly this URL, which happens for baseUrl.
     */
    val signalREndPoint: String
        get() = baseUrl

    /** The SignalR Core bet-slip hub (signalRSBCoreEndPoint). */
    val signalRCoreEndPoint: String
        get() = baseUrl + CoreSignalR.HUB_PATH

    fun stop() {
        classic.closeAll()
        core.closeAll()
        server.shutdown()
    }

    private fun listen(port: Int) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        baseUrl = "http://127.0.0.1:${server.port}/"
    }

    /** Runs [block] under the state lock (seeding helpers and pushes use it). */
    internal fun <T> locked(block: () -> T): T = synchronized(lock) { block() }

    private fun answer(request: RecordedRequest): MockResponse {
        // MockWebServer keeps every request for takeRequest(); nobody reads them, so drop them.
        while (server.takeRequest(0, TimeUnit.NANOSECONDS) != null) Unit
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val method = request.method ?: "GET"
        val path = url.pathSegments.filter { it.isNotEmpty() }.joinToString("/")
        val cookies = parseCookies(request.headers.values("Cookie"))
        val knownSession = cookies[SESSION_COOKIE]?.let { sessions[it] }
        val session = knownSession ?: Session(UUID.randomUUID().toString().replace("-", "").take(24)).also {
            sessions[it.id] = it
        }
        val reply = try {
            val match = router.match(method, path)
            if (match == null) {
                if (router.hasPath(path)) fail(405, 4050, "Method $method is not allowed for /$path")
                else fail(404, 4040, "No resource at /$path")
            } else {
                val call = Call(this, method, path, url, request.headers, request.body.readUtf8(), match.second, session)
                synchronized(lock) { match.first.handler(call) }
            }
        } catch (halt: Halt) {
            halt.reply
        } catch (e: Exception) {
            fail(500, 5000, e.toString())
        }
        log?.invoke("$method /$path -> ${reply.status}")
        reply.webSocket?.let { return MockResponse().withWebSocketUpgrade(it) }
        val response = MockResponse()
            .setResponseCode(reply.status)
            .setHeader("Content-Type", reply.contentType)
        if (reply.bytes != null) response.setBody(Buffer().write(reply.bytes)) else response.setBody(reply.body)
        reply.headers.forEach { (name, value) -> response.addHeader(name, value) }
        if (knownSession == null) {
            response.addHeader("Set-Cookie", "$SESSION_COOKIE=${session.id}; path=/; HttpOnly; SameSite=Lax")
        }
        // Sticky load-balancer cookie, as the real front end sets on every answer.
        response.addHeader("Set-Cookie", "srv_id=$SERVER_ID; path=/")
        return response
    }

    /** The session whose id a SignalR request carries in its cookie, if any. */
    internal fun sessionOf(headers: Headers): Session? =
        parseCookies(headers.values("Cookie"))[SESSION_COOKIE]?.let { sessions[it] }

    internal fun sessionById(id: String): Session? = sessions[id]

    internal fun sessionsOf(profileId: Int): List<Session> = sessions.values.filter { it.profileId == profileId }

    companion object {
        const val SESSION_COOKIE = "ASP.NET_SessionId"
        private const val SERVER_ID = "standin-1"

        /** Starts a backend on 127.0.0.1 at [port] (0 picks a free one). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, catalogue: Boolean = true): StandInBackend = StandInBackend().also {
            if (catalogue) {
                it.feed.seedCatalogue()
                it.casino.seedCatalogue()
            }
            it.listen(port)
        }

        internal fun parseCookies(values: List<String>): Map<String, String> {
            val cookies = LinkedHashMap<String, String>()
            values.flatMap { it.split(';') }.forEach { pair ->
                val name = pair.substringBefore('=', "").trim()
                if (name.isNotEmpty() && name !in cookies) cookies[name] = pair.substringAfter('=').trim()
            }
            return cookies
        }
    }
}

/** Server-side session, found by its ASP.NET_SessionId cookie. */
class Session(val id: String) {
    /** The logged-in account, or null for a guest. */
    @Volatile
    var profileId: Int? = null
    var language: String? = null
    /** Odds representation chosen by a guest (1 decimal, 2 fractional, 3 American). */
    var odds = 1
    /** Registration data collected by the step requests until create-account. */
    val registration = LinkedHashMap<String, String?>()
    val registrationSteps = HashSet<Int>()
    /** The bet slip this session works on. */
    var betSlipId: String? = null
    /** Verification codes sent for the current registration or update (kind -> code). */
    val verificationCodes = HashMap<String, String>()
}

/** One request as the handlers see it. */
class Call internal constructor(
    val backend: StandInBackend,
    val method: String,
    val path: String,
    val url: HttpUrl,
    val headers: Headers,
    val bodyText: String,
    val params: Map<String, String>,
    val session: Session
) {
    fun query(name: String): String? = url.queryParameter(name)
    fun queryAll(name: String): List<String> = url.queryParameterValues(name).filterNotNull()
    fun param(name: String): String = params.getValue(name)

    /** The body parsed as JSON (JsonNull when empty or not JSON). */
    val json: JsonElement by lazy {
        try {
            if (bodyText.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(bodyText)
        } catch (e: Exception) {
            JsonNull.INSTANCE
        }
    }

    /** The body as an object; an empty object when it is not one. */
    val body: JsonObject
        get() = json.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

    fun str(name: String): String? = body.string(name)
    fun int(name: String): Int? = body.number(name)?.toInt()
    fun double(name: String): Double? = body.number(name)
    fun bool(name: String): Boolean? = body.bool(name)
}

/** An answer. A non-null [webSocket] upgrades the connection instead. */
class Reply(
    val status: Int,
    val body: String,
    val contentType: String = "application/json; charset=utf-8",
    val headers: List<Pair<String, String>> = emptyList(),
    val webSocket: WebSocketListener? = null,
    /** A binary body (images); [body] is ignored when set. */
    val bytes: ByteArray? = null
)

/** Thrown by a handler to answer at once (e.g. 401 when a login is needed). */
class Halt(val reply: Reply) : RuntimeException()

internal object Json {
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
}

/** 200 with [value] as JSON. */
internal fun ok(value: Any?): Reply = Reply(200, Json.gson.toJson(value))

/** An error as the app reads it: the HTTP status and a body {"code", "message"}. */
internal fun fail(status: Int, code: Int, message: String): Reply =
    Reply(status, Json.gson.toJson(mapOf("code" to code, "message" to message)))

internal fun JsonObject.string(name: String): String? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.number(name: String): Double? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()

internal fun JsonObject.bool(name: String): Boolean? =
    get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toBooleanStrictOrNull()

internal fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

/**
 * Routes by method and path. Patterns are relative to baseUrl ("account-api/login",
 * "spt/feed/marketviews/event/{cg}/{id}"); a "{name}" segment binds one path segment, a final
 * "{name*}" binds the rest. Literal segments match without regard to case, as ASP.NET routing does;
 * when several routes match, the one with more literal segments wins.
 */
internal class Router {
    class Route(val method: String, val pattern: String, val handler: (Call) -> Reply) {
        val parts = pattern.split('/').filter { it.isNotEmpty() }
        val literals = parts.count { !it.startsWith("{") }
    }

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: (Call) -> Reply) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Reply) = add("POST", pattern, handler)
    fun any(pattern: String, handler: (Call) -> Reply) = add("*", pattern, handler)

    fun add(method: String, pattern: String, handler: (Call) -> Reply) {
        synchronized(routes) { routes.add(Route(method, pattern, handler)) }
    }

    val all: List<Route>
        get() = synchronized(routes) { routes.toList() }

    fun match(method: String, path: String): Pair<Route, Map<String, String>>? {
        val segments = path.split('/').filter { it.isNotEmpty() }
        return all.filter { it.method == "*" || it.method.equals(method, true) }
            .mapNotNull { route -> bind(route, segments)?.let { route to it } }
            .maxByOrNull { it.first.literals }
    }

    fun hasPath(path: String): Boolean {
        val segments = path.split('/').filter { it.isNotEmpty() }
        return all.any { bind(it, segments) != null }
    }

    private fun bind(route: Route, segments: List<String>): Map<String, String>? {
        val values = HashMap<String, String>()
        route.parts.forEachIndexed { i, part ->
            if (part.startsWith("{") && part.endsWith("*}")) {
                values[part.substring(1, part.length - 2)] = segments.drop(i).joinToString("/")
                return values
            }
            val segment = segments.getOrNull(i) ?: return null
            if (part.startsWith("{")) values[part.substring(1, part.length - 1)] = segment
            else if (!part.equals(segment, true)) return null
        }
        return if (segments.size == route.parts.size) values else null
    }
}
