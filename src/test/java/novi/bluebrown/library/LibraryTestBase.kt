package novi.bluebrown.library

import android.net.Uri
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import norbevel.novi.sportsbook.R
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.LoginController
import novi.bluebrown.library.account.controllers.OddTypesEnum
import novi.bluebrown.library.account.models.LocationInfos
import novi.bluebrown.library.account.models.UserLoginModel
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import standin.backend.StandInBackend

/**
 * Starts the stand-in backend where the app's setting points (the SignalR hub addresses are read once
 * per process, so every test uses that one address) and inits the library against it, as the app does.
 * The plain Application stands in for the app's, so that only the library starts.
 */
@Config(application = android.app.Application::class)
abstract class LibraryTestBase {
    protected lateinit var backend: StandInBackend
    protected val dublin = LocationInfos(53.35, -6.26)

    @Before
    fun startLibrary() {
        val app = RuntimeEnvironment.getApplication()
        backend = StandInBackend.start(Uri.parse(app.getString(R.string.base_url)).port)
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
    fun stopBackend() = backend.stop()

    /** Runs the main looper, where Fuel delivers answers, until the condition holds (10 s at most). */
    protected fun idleUntil(condition: () -> Boolean) {
        // Robolectric's clock stands still between tasks, so the wait is counted in real pauses.
        val pause = CountDownLatch(1)
        repeat(2000) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            pause.await(5, TimeUnit.MILLISECONDS)
        }
    }

    /** Waits real time (Robolectric's clock does not move by itself). */
    protected fun pause(millis: Long) {
        CountDownLatch(1).await(millis, TimeUnit.MILLISECONDS)
    }

    /** Subscribes, runs the action, and returns the first value the subject emits. */
    protected fun <T : Any> await(subject: Observable<T>, action: () -> Unit): T {
        val got = AtomicReference<T>()
        val subscription = subject.subscribe { got.set(it) }
        action()
        idleUntil { got.get() != null }
        subscription.dispose()
        return got.get() ?: throw AssertionError("no answer")
    }

    protected fun login(user: String, password: String): UserLoginModel =
        LoginController(user, password, "device-1", NoviAccountStorage.shared.deviceInfos, dublin)
            .let { c -> await(c.response) { c.fetchData() } }
}
