/*
 * Tests what the program does at start besides opening HomeScreen. One test stores an encrypted
 * auto-login token as a remembered login would, then expects the session to become authenticated
 * as that account. The other pushes status codes onto the library's shared error stream while
 * HomeScreen is open, and expects each code to start its screen or, for a locked account, to show
 * an alert. Both tests reach HomeScreen through the intent the splash screen itself fires.
 */
package norbevel.novi.sportsbook

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import io.reactivex.Notification
import java.net.HttpURLConnection
import java.net.URL
import norbevel.novi.sportsbook.activities.BannedCountryActivity
import norbevel.novi.sportsbook.activities.HomeScreen
import norbevel.novi.sportsbook.activities.MaintenanceActivity
import norbevel.novi.sportsbook.activities.SelfExcludeAccountActivity
import norbevel.novi.sportsbook.activities.SplashActivity
import norbevel.novi.sportsbook.activities.UpdateActivity
import norbevel.novi.sportsbook.storage.LocalStorage
import novi.bluebrown.library.ExceptionsCode
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.sportsbook.NoviException
import novi.bluebrown.library.streamErrors
import novi.bluebrown.library.utils.CryptoManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Checks made as the program starts: auto login from a stored refresh token, and the screens the
 * status codes on the library's error stream lead to.
 */
@RunWith(RobolectricTestRunner::class)
class StartChecksTest : AppTestBase() {

    /** Splash, as the launcher starts it, up to the HomeScreen intent it starts. */
    private fun startToHome(): Intent {
        // Starts from the launcher intent, as the system would.
        val splash = launch<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val home = nextStartedActivity(splash.get())
        assertNotNull("SplashActivity opened no screen", home)
        assertEquals(HomeScreen::class.java.name, home!!.component!!.className)
        return home
    }

    /** Logs in once at the stand-in, as the login screen would, and returns its auto-login token. */
    private fun autoLoginToken(username: String, password: String): String {
        // Logs in over plain HTTP to the backend, outside the library, so that only the token
        // comes from this login.
        val connection = URL(backend.baseUrl + "account-api/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write(JSONObject().put("username", username).put("password", password).toString().toByteArray())
        }
        // getInputStream throws for an error status, so a refused login fails the test here.
        val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        // getString throws if the answer has no autoLoginToken field.
        return JSONObject(body).getString("autoLoginToken")
    }

    @Test
    fun storedRefreshTokenLogsInAtStart() {
        val account = backend.account.addAccount("startcheck", "Secret123!", balance = 25.0)
        val token = autoLoginToken(account.username, account.password)
        // Stored as UserViewModel.handleUserLogin does for "remember me": encrypted with the device id.
        val stored = CryptoManager().encrypt(token, NoviAccountStorage.shared.deviceId ?: "")
        // The credentials are stored before the splash screen starts, so the start sequence finds
        // them.
        LocalStorage.user.putCredentials(stored, false)

        val home = startToHome()
        launch<HomeScreen>(home)
        // Waits up to ten seconds for the start sequence to authenticate the session.
        val loggedIn = idleUntil { NoviAccountStorage.shared.userSession?.isAuthenticated == true }
        val session = NoviAccountStorage.shared.userSession
        assertTrue("not logged in after start: ${session?.userName}", loggedIn)
        // Both the user name and the profile id must belong to the account the token was issued
        // for.
        assertEquals(account.username, session!!.userName)
        assertEquals(account.profileId, session.profileId)
    }

    @Test
    fun libraryStatusCodesOpenTheirScreens() {
        val home = launch<HomeScreen>(startToHome()).get()
        // Each code is paired with the activity its delivery must start.
        val screens = listOf(
            ExceptionsCode.MAINTANCE to MaintenanceActivity::class.java,
            ExceptionsCode.INACTIVEACCOUNT to SelfExcludeAccountActivity::class.java,
            ExceptionsCode.FORCEUPDATE to UpdateActivity::class.java,
            ExceptionsCode.BANNEDCOUNTRY to BannedCountryActivity::class.java
        )
        for ((code, screen) in screens) {
            // Clears the starts recorded so far, so the check below sees only the start this code
            // causes.
            drainStarted(home)
            deliver(code)
            // Waits up to ten seconds for the activity start this code triggers.
            val next = nextStartedActivity(home)
            assertNotNull("code ${code.code} opened no screen", next)
            assertEquals("code ${code.code}", screen.name, next!!.component!!.className)
        }

        // Locked account: an alert over the screen, offering chat and cancel.
        drainStarted(home)
        // The locked-account code starts no activity; the alert is found as Robolectric's latest
        // dialog.
        deliver(ExceptionsCode.ACCOUNTLOCKED)
        assertTrue("code 6010 showed no alert", idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // android.R.id.message is the platform alert's message view.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("code 6010", app.getString(R.string.error_inactive_account), message?.text?.toString())
    }

    /** As DefaultHttpExceptionHandler does for an error body with a code. */
    private fun deliver(code: ExceptionsCode) {
        // Wraps a NoviException carrying the code in an onNext Notification, the item type the
        // error stream carries.
        streamErrors.onNext(Notification.createOnNext<Exception>(NoviException(code.code, "status ${code.code}")))
    }

    private fun drainStarted(activity: Activity) {
        idleUntil(1) { false }
        // ShadowActivity.nextStartedActivity removes the intent it returns, so the loop condition
        // itself empties the queue and the body does nothing.
        while (shadowOf(activity).nextStartedActivity != null) Unit
    }
}
