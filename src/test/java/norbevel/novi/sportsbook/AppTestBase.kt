package norbevel.novi.sportsbook

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.StandInBackend

/**
 * Runs the program as Android would under Robolectric: the manifest's Application has started
 * (VelbetecApplication), the stand-in backend listens where the app's setting points, and screens
 * are launched from the intents the program itself starts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestBase {
    protected lateinit var backend: StandInBackend
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = StandInBackend.start(Uri.parse(app.getString(R.string.base_url)).port)
    }

    @After
    fun stopAll() {
        backend.stop()
        stopKoin()
    }

    /** Runs the main looper, where answers and posted work arrive, until the condition holds. */
    protected fun idleUntil(seconds: Int = 10, condition: () -> Boolean): Boolean {
        // Robolectric's clock stands still between tasks, so the wait is counted in real pauses.
        val pause = CountDownLatch(1)
        repeat(seconds * 100) {
            if (condition()) return true
            shadowOf(Looper.getMainLooper()).idle()
            pause.await(10, TimeUnit.MILLISECONDS)
        }
        return condition()
    }

    /** The next activity the program started, waiting for it as the loopers run. */
    protected fun nextStartedActivity(from: Activity): Intent? {
        var intent: Intent? = null
        idleUntil { shadowOf(from).nextStartedActivity.also { intent = it } != null }
        return intent
    }

    /** Launches the activity an intent names, as the system would, and lets it settle. */
    protected fun <T : Activity> launch(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(type, intent).setup()
        idleUntil(2) { false }
        return controller
    }

    /** Writes what the activity's window shows to target/screenshots/<name>.png. */
    protected fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return File("target/screenshots/$name.png").apply {
            parentFile?.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
