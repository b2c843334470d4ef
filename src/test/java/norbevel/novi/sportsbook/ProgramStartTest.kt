package norbevel.novi.sportsbook

import android.content.Intent
import norbevel.novi.sportsbook.activities.HomeScreen
import norbevel.novi.sportsbook.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start, as the README's start command runs it: the launcher (SplashActivity) fetches
 * the headers and a session from the stand-in and opens HomeScreen. Each screen reached is written
 * to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest : AppTestBase() {

    @Test
    fun splashOpensHomeScreen() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launcher.component!!.className)
        val splash = launch<SplashActivity>(launcher)
        screenshot(splash.get(), "start-1-splash")
        val home: Intent? = nextStartedActivity(splash.get())
        assertNotNull("SplashActivity opened no screen", home)
        assertEquals(HomeScreen::class.java.name, home!!.component!!.className)
        val homeScreen = launch<HomeScreen>(home)
        screenshot(homeScreen.get(), "start-2-home")
    }
}
