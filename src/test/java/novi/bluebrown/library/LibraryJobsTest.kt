/*
 * Exercises the library's account jobs through LibraryTestBase. Before each test it starts the
 * backend and initialises NoviLibrary, and it stops the backend after each test. Controllers are
 * driven with await, which subscribes, runs fetchData and idles the main looper until a first
 * answer arrives or 10 seconds pass. Log-in tests add their account on the backend first. The
 * auto-login tests clear cookies after logging in, so that only the token can authenticate what
 * follows.
 */
package novi.bluebrown.library

import java.util.concurrent.atomic.AtomicReference
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.AccountInfoController
import novi.bluebrown.library.account.controllers.ApplicationHeadersController
import novi.bluebrown.library.account.controllers.AutoLoginController
import novi.norbevel.library.RequestHeaders
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The library's own jobs, through its controllers and Service, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest : LibraryTestBase() {
    @Test
    fun applicationHeadersAreKeptAsConnectionHeaders() {
        val controller = ApplicationHeadersController()
        val headers = await(controller.response) { controller.fetchData() }
        assertNotNull(headers.channel)
        // The answer's channel and currency must reappear among ConnectionStorage's headers, under
        // the RequestHeaders names.
        assertEquals(headers.channel, ConnectionStorage.getHeaders()[RequestHeaders.Channel.value])
        assertEquals(headers.currencySysname, ConnectionStorage.getHeaders()[RequestHeaders.CurrencySysname.value])
    }

    @Test
    fun loginWithAHeldAccountAndWithAWrongPassword() {
        backend.account.addAccount("punter", "secret123")
        val wrong = login("punter", "not-it")
        assertFalse(wrong.success == true)
        assertNotNull(wrong.message)
        val right = login("punter", "secret123")
        assertTrue(right.success == true)
        assertEquals("punter", right.session?.userName)
        assertTrue(right.session?.isAuthenticated == true)
        assertNotNull(right.autoLoginToken)
    }

    @Test
    fun autoLoginWithTheStoredTokenAndAnUnknownOne() {
        backend.account.addAccount("regular", "secret123")
        val token = login("regular", "secret123").autoLoginToken!!
        // Clearing the cookies drops the log-in session on the client, so the auto-login below
        // must succeed on the token alone.
        ConnectionStorage.invalidateCookies()
        fun autoLogin(t: String) = AutoLoginController(t, "device-1", NoviAccountStorage.shared.deviceInfos, dublin)
            .let { c -> await(c.response) { c.fetchData() } }
        assertEquals("regular", autoLogin(token).getOrThrow().session?.userName)
        // An unknown token may come back as a failed Result or as success false; getOrNull accepts
        // either as a failure.
        assertFalse(autoLogin("unknown-token").getOrNull()?.success == true)
    }

    @Test
    fun aRequestRefusedWith401WaitsForTheAutoLoginAndIsReplayed() {
        backend.account.addAccount("queued", "secret123")
        val token = login("queued", "secret123").autoLoginToken!!
        ConnectionStorage.invalidateCookies()
        // With the log-in locked, the account info request that is refused with 401 is expected to
        // wait for the auto-login and then be sent again.
        ConnectionStorage.lockLogin()
        val info = AccountInfoController()
        val answer = AtomicReference<Any>()
        val subscription = info.response.subscribe { answer.set(it) }
        info.fetchData()
        val autoLogin = AutoLoginController(token, "device-1", NoviAccountStorage.shared.deviceInfos, dublin)
        await(autoLogin.response) { autoLogin.fetchData() }
        idleUntil { answer.get() != null }
        subscription.dispose()
        assertNotNull("the queued request was replayed", answer.get())
        // After the replay, the log-in lock must be released.
        assertFalse(ConnectionStorage.isLoginLocked())
    }

    @Test
    fun feedTimestampFallsBackToHttpWithoutTheHub() {
        val stamp = AtomicReference<String?>()
        val done = AtomicReference<Boolean>()
        // The hub is never started in this test, so the timestamp must come over HTTP and reach
        // the callback.
        AccountInfoController().fetchTimeStamp("9001", ContentUpdateTypes.location) {
            stamp.set(it)
            done.set(true)
        }
        idleUntil { done.get() != null }
        assertNotNull(stamp.get())
    }
}
