/*
 * Drives three module screens through their pipelines: the reset-token request, setting a new
 * password with an issued token, and the bet-request sheet. Each test opens its screen as the
 * program would, reaches the pipeline objects through Koin and the screen's model through its
 * viewModel delegate, then posts field values and taps and runs the main looper until the model's
 * flags change. Results are checked in three places: the model's state, the texts the Compose tree
 * shows, and the records the backend keeps (reset tokens, bet requests, logins).
 */
package norbevel.novi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import norbevel.novi.betrequestmodule.ui.activities.betrequest.BetRequestFragment
import norbevel.novi.betrequestmodule.ui.activities.betrequest.BetRequestPipelines
import norbevel.novi.betrequestmodule.ui.models.BetRequestViewFactoryModel
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.resetpasswordmodule.activities.RequestToken.ResetRequestTokenActivity
import norbevel.novi.resetpasswordmodule.activities.RequestToken.ResetRequestTokenPipelines
import norbevel.novi.resetpasswordmodule.activities.RequestToken.ResetRequestTokenViewFactoryModel
import norbevel.novi.resetpasswordmodule.activities.ResetPassword.ResetPasswordActivity
import norbevel.novi.resetpasswordmodule.activities.ResetPassword.ResetPasswordPipelines
import norbevel.novi.resetpasswordmodule.activities.ResetPassword.ResetPasswordViewFactoryModel
import norbevel.novi.resetpasswordmodule.activities.models.TextFieldValidationState
import norbevel.novi.sportsbook.AppTestBase
import norbevel.novi.sportsbook.managers.ActivityRouter
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.LoginController
import novi.bluebrown.library.account.models.LocationInfos
import novi.bluebrown.library.account.models.UserLoginModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Issue 8's jobs, as a user runs them against the stand-in: the screens' own composables post their
 * fields and taps to the pipelines, so the test posts the same events, then reads the view model's
 * state, the composed texts and what the stand-in received.
 */
@RunWith(RobolectricTestRunner::class)
class ModuleJobsTest : AppTestBase() {

    /**
     * Resolves T from the global Koin context that the running application started; the base
     * class's teardown calls stopKoin, so each test gets a fresh context.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().koin.get()

    /** The screen's model, from the owner's `viewModel` delegate (an activity or a fragment). */
    @Suppress("UNCHECKED_CAST")
    private fun <M> modelOf(owner: Any): M {
        // getDeclaredField looks only at the owner's own class, so the `by viewModel` property
        // must be declared on the concrete activity or fragment, or this throws
        // NoSuchFieldException.
        val field = owner.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
        // Reading the Lazy's value creates the model if the screen has not used it yet.
        val viewModel = (field.get(owner) as Lazy<*>).value as BaseViewModel<*, *>
        // Only a Loaded state carries the screen model, so any other state fails this cast. The
        // cast to M is unchecked, so a wrong M fails only later, where the result is used.
        return (viewModel.viewState.value as ViewState.Loaded<*>).result as M
    }

    /** Every text the Compose views under [view] show. */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first, parent before children: the node's own Text entries (a node can hold several),
     * then its children's. This is reached only through Compose roots, so platform TextViews add
     * nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    /**
     * The extras lambda runs on the explicit intent before launch, which sets the activity up and
     * then runs the main looper for a fixed two seconds.
     */
    private fun <T : Activity> open(type: Class<T>, extras: Intent.() -> Unit = {}): T =
        launch<T>(Intent(app, type).apply(extras)).get()

    @Test
    fun aResetTokenIsRequestedWithEmailAndPhone() {
        // The account is created with the same mobile number that the enabled request later sends.
        backend.account.addAccount("forgetful", "Secret123").mobile = "871234567"
        val screen = open(ResetRequestTokenActivity::class.java)
        val pipelines = koin<ResetRequestTokenPipelines>()
        val model = modelOf<ResetRequestTokenViewFactoryModel>(screen)

        // An empty mobile field keeps the send button off, and a tap sends nothing.
        pipelines.emailStream.tryEmit("forgetful@example.com")
        pipelines.phoneCodeStream.tryEmit("+353")
        pipelines.mobileStream.tryEmit("")
        // The condition never holds, so this is a fixed two-second run of the main looper that
        // lets the stream values settle before the flag is read.
        idleUntil(2) { false }
        assertFalse(model.isEnable.value)
        // A tap while the button is off must not start loading or sending. Both flags and the
        // backend's token record are checked.
        pipelines.sendTapped.postValue(Unit)
        idleUntil(2) { false }
        assertFalse(model.isLoading.value || model.isSent.value)
        assertNull(backend.account.resetTokenOf("forgetful"))

        // Only the mobile changes, so this value alone must turn the button on.
        pipelines.mobileStream.tryEmit("871234567")
        assertTrue(idleUntil { model.isEnable.value })
        pipelines.sendTapped.postValue(Unit)
        // If sending fails, the assertion message shows the model's error text.
        assertTrue("not sent: ${model.errorMessage.value}", idleUntil { model.isSent.value })
        assertNull(model.errorMessage.value)
        // The backend now holds a token for the account, so the request reached it.
        assertNotNull(backend.account.resetTokenOf("forgetful"))
        // The sent message comes from the reset-password module's resources and must appear among
        // the composed texts within three seconds.
        assertTrue(idleUntil(3) { texts(screen.window.decorView).contains(app.getString(norbevel.novi.reset_password.R.string.request_token_sent)) })
        screenshot(screen, "module-reset-token-sent")
    }

    @Test
    fun aNewPasswordIsSetWithTheTokenAndLogsIn() {
        backend.account.addAccount("forgetful", "Secret123").mobile = "871234567"
        val token = backend.account.let { area ->
            // The token the library's request made the stand-in issue.
            val c = novi.bluebrown.library.account.controllers.userAccount.GeneratePasswordResetTokenController()
            c.initRequest("forgetful@example.com", "+353", "871234567")
            c.fetchData()
            // Waits up to ten seconds. The !! below fails the test if no token arrived.
            idleUntil { area.resetTokenOf("forgetful") != null }
            area.resetTokenOf("forgetful")!!
        }
        // The token reaches the screen only through this intent extra.
        val screen = open(ResetPasswordActivity::class.java) { putExtra(ResetPasswordActivity.EXTRA_RESET_PASSWORD_TOKEN, token) }
        val pipelines = koin<ResetPasswordPipelines>()
        val model = modelOf<ResetPasswordViewFactoryModel>(screen)

        // A password that breaks the rules is refused on the screen.
        pipelines.emailStream.tryEmit("short")
        idleUntil(2) { false }
        // buttonModel and passwordInputModel are nullable; !! fails the test if the model was
        // built without them.
        assertFalse(model.buttonModel!!.isEnable.value)
        // A finish tap on a refused value must mark the input INVALID, keep the screen open and
        // leave the token unused.
        pipelines.finishTapped.postValue(Unit)
        assertTrue(idleUntil { model.passwordInputModel!!.validationState.value == TextFieldValidationState.INVALID })
        assertFalse(screen.isFinishing)
        assertNotNull(backend.account.resetTokenOf("forgetful"))

        pipelines.emailStream.tryEmit("Fresh4567")
        assertTrue(idleUntil { model.buttonModel!!.isEnable.value })
        pipelines.finishTapped.postValue(Unit)
        // Success shows as the activity finishing with RESULT_OK. If that doesn't happen, the
        // message carries the button's error text.
        assertTrue("not reset: ${model.buttonModel!!.errorMessage.value}", idleUntil { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The backend drops the token once the new password is set.
        assertNull(backend.account.resetTokenOf("forgetful"))

        // Logs in through the library's controller and keeps the first response. It returns null
        // if no answer arrives within idleUntil's ten seconds, and it disposes the subscription
        // either way.
        fun login(password: String): UserLoginModel? {
            var got: UserLoginModel? = null
            val c = LoginController("forgetful", password, "device-1", NoviAccountStorage.shared.deviceInfos, LocationInfos(53.35, -6.26))
            val s = c.response.subscribe { got = it }
            c.fetchData()
            idleUntil { got != null }
            s.dispose()
            return got
        }
        // A null answer passes as well as an unsuccessful one, so the old password only has to not
        // succeed.
        assertFalse(login("Secret123")?.success == true)
        assertTrue(login("Fresh4567")?.success == true)
    }

    @Test
    fun theBetRequestFormSendsItsRequest() {
        // A bare AppCompatActivity, set up through resume, serves as the host the router shows the
        // sheet on.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ActivityRouter.gotoBetRequestForm(host)
        // A fixed two-second wait lets the fragment transaction commit and the sheet compose.
        idleUntil(2) { false }
        // If no fragment carries the tag, the cast throws and the test fails.
        val sheet = host.supportFragmentManager.findFragmentByTag(BetRequestFragment.TAG) as BetRequestFragment
        val pipelines = koin<BetRequestPipelines>()
        val model = modelOf<BetRequestViewFactoryModel>(sheet)

        pipelines.requestStream.tryEmit("short")
        idleUntil(2) { false }
        assertFalse(model.isEnable.value)
        pipelines.requestStream.tryEmit("Both teams to score and over 3.5 cards")
        assertTrue(idleUntil { model.isEnable.value })
        pipelines.sendTapped.postValue(Unit)
        assertTrue("not sent: ${model.errorMessage.value}", idleUntil { model.isSent.value })
        // single() throws unless the backend received exactly one request.
        val received = backend.account.betRequests.single()
        assertEquals("Both teams to score and over 3.5 cards", received.request)
        // The form was opened with only the host, so the request carries no event id.
        assertNull(received.eventId)
    }
}
