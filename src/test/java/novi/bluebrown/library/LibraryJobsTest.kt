package novi.bluebrown.library

import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.AccountInfoController
import novi.bluebrown.library.account.controllers.ApplicationHeadersController
import novi.bluebrown.library.account.controllers.AutoLoginController
import novi.bluebrown.library.account.controllers.LoginController
import novi.bluebrown.library.account.controllers.OddTypesEnum
import novi.bluebrown.library.account.models.LocationInfos
import novi.norbevel.library.RequestHeaders
import novi.norbevel.library.sportsbook.request.ContentUpdateTypes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/** The library's own jobs, through its controllers and Service, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {
    private lateinit var backend: StandInBackend
    private val dublin = LocationInfos(53.35, -6.26)

    @Before
    fun start() {
        backend = StandInBackend.start()
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("standin").setApiKey("standin").build())
        }
        ConnectionStorage.invalidateCookies()
        NoviLibrary.init(app, backend.baseUrl, backend.baseSBUrl, "standin", backend.signalREndPoint,
            backend.signalRCoreEndPoint, Locale("en", "IE"), OddTypesEnum.values().first(), "1",
            FirebaseCrashlytics.getInstance())
    }

    @After
    fun stop() = backend.stop()

    /** Runs the main looper, where Fuel delivers answers, until the subject emits. */
    private fun <T : Any> await(subject: Observable<T>, action: () -> Unit): T {
        val got = AtomicReference<T>()
        val subscription = subject.subscribe { got.set(it) }
        action()
        val end = System.currentTimeMillis() + 10_000
        while (got.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        subscription.dispose()
        return got.get() ?: throw AssertionError("no answer")
    }

    private fun login(user: String, password: String) = LoginController(user, password, "device-1",
        NoviAccountStorage.shared.deviceInfos, dublin).let { c -> await(c.response) { c.fetchData() } }

    @Test
    fun applicationHeadersAreKeptAsConnectionHeaders() {
        val controller = ApplicationHeadersController()
        val headers = await(controller.response) { controller.fetchData() }
        assertNotNull(headers.channel)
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
        ConnectionStorage.invalidateCookies()
        fun autoLogin(t: String) = AutoLoginController(t, "device-1", NoviAccountStorage.shared.deviceInfos, dublin)
            .let { c -> await(c.response) { c.fetchData() } }
        assertEquals("regular", autoLogin(token).getOrThrow().session?.userName)
        assertFalse(autoLogin("unknown-token").getOrNull()?.success == true)
    }

    @Test
    fun aRequestRefusedWith401WaitsForTheAutoLoginAndIsReplayed() {
        backend.account.addAccount("queued", "secret123")
        val token = login("queued", "secret123").autoLoginToken!!
        ConnectionStorage.invalidateCookies()
        ConnectionStorage.lockLogin()
        val info = AccountInfoController()
        val answer = AtomicReference<Any>()
        val subscription = info.response.subscribe { answer.set(it) }
        info.fetchData()
        val autoLogin = AutoLoginController(token, "device-1", NoviAccountStorage.shared.deviceInfos, dublin)
        await(autoLogin.response) { autoLogin.fetchData() }
        val end = System.currentTimeMillis() + 10_000
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        subscription.dispose()
        assertNotNull("the queued request was replayed", answer.get())
        assertFalse(ConnectionStorage.isLoginLocked())
    }

    @Test
    fun feedTimestampFallsBackToHttpWithoutTheHub() {
        val stamp = AtomicReference<String?>()
        val done = AtomicReference<Boolean>()
        AccountInfoController().fetchTimeStamp("9001", ContentUpdateTypes.location) {
            stamp.set(it)
            done.set(true)
        }
        val end = System.currentTimeMillis() + 10_000
        while (done.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertNotNull(stamp.get())
    }
}
