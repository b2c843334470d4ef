// Checks the stand-in for the backend: one REST round trip (log-in, then the session reads back
// the user) and a classic SignalR join followed by a push, through plain OkHttp.
package standin.backend

import com.google.gson.JsonParser
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StandInBackendTest {
    private val client = OkHttpClient()

    /**
     * Sends a GET, or a POST with a JSON body when body is given, adds a Cookie header only when
     * one is passed, and runs the call synchronously.
     */
    private fun call(url: String, cookie: String? = null, body: String? = null): Response =
        client.newCall(Request.Builder().url(url).apply {
            cookie?.let { header("Cookie", it) }
            body?.let { post(it.toRequestBody("application/json".toMediaType())) }
        }.build()).execute()

    @Test
    fun loginThenSessionAndSignalRPush() {
        // Started without a port, unlike LibraryTestBase, which passes the port of the app's
        // configured base URL.
        val backend = StandInBackend.start()
        try {
            val account = backend.account.addAccount("tester1", "secret123")
            val login = call(backend.baseUrl + "account-api/login", body = """{"username":"tester1","password":"secret123"}""")
            // Keeps only the name=value part of the session cookie, the form a Cookie request
            // header takes.
            val cookie = login.headers("Set-Cookie").first { it.startsWith("ASP.NET_SessionId=") }.substringBefore(';')
            assertTrue(login.body!!.string().contains("\"success\":true"))
            val session = JsonParser.parseString(call(backend.baseUrl + "account-api/session", cookie).body!!.string()).asJsonObject
            assertEquals("tester1", session["username"].asString)
            assertTrue(session["isAuthenticated"].asBoolean)

            val hubs = """[{"name":"accountnotifications"}]"""
            // Negotiate sends the hub list in connectionData; the ConnectionToken it returns must
            // go with every later transport call.
            val negotiateUrl = (backend.baseUrl + "signalr/negotiate").toHttpUrl().newBuilder()
                .addQueryParameter("clientProtocol", "1.5").addQueryParameter("connectionData", hubs).build()
            val token = JsonParser.parseString(call(negotiateUrl.toString(), cookie).body!!.string())
                .asJsonObject["ConnectionToken"].asString
            fun url(action: String) = (backend.baseUrl + "signalr/$action").toHttpUrl().newBuilder()
                .addQueryParameter("transport", "webSockets").addQueryParameter("connectionToken", token)
                .addQueryParameter("connectionData", hubs).build()
            val messages = LinkedBlockingQueue<String>()
            val socket = client.newWebSocket(Request.Builder().url(url("connect")).build(), object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    messages.add(text)
                }
            })
            // "S":1 marks the init message a classic SignalR server sends once the socket
            // connects; start is called only after it arrives.
            assertTrue(messages.poll(5, TimeUnit.SECONDS)!!.contains("\"S\":1"))
            assertTrue(call(url("start").toString(), cookie).body!!.string().contains("started"))

            socket.send("""{"H":"accountnotifications","M":"join","A":["${account.profileId}","FundsChanged"],"I":"0"}""")
            assertEquals("""{"I":"0"}""", messages.poll(5, TimeUnit.SECONDS))
            // The deposit is expected to push a sendChange of type FundsChanged to the joined
            // connection, so the next message must be that push.
            backend.account.deposit(account.profileId, 25.0)
            val push = messages.poll(5, TimeUnit.SECONDS)!!
            assertTrue(push, push.contains("\"M\":\"sendChange\"") && push.contains("\"Type\":\"FundsChanged\""))
            assertEquals(25.0, backend.account.byId(account.profileId)!!.balance, 0.001)
            socket.close(1000, null)
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            backend.stop()
        }
    }
}
