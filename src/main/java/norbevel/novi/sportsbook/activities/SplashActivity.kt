/*
 * Runs the splash screen: each time it resumes, it picks one of three login paths and then hands
 * off to the home screen, passing along any deep-link data from the launching intent. onResume
 * waits for the application headers, resets the shared account storage and reads the stored
 * refresh token. It passes the token through tokenHandling and then handleUserLogin, which runs
 * exactly one branch depending on whether the token is null/empty or not. The non-empty branch
 * either shows a BiometricPrompt or calls autoLoginUser, and the success, cancel and error paths
 * all end in gotoHome. A lost connection cancels a pending prompt through the shared cancellation
 * signal.
 */
package norbevel.novi.sportsbook.activities

import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.BiometricManager
import norbevel.novi.sportsbook.managers.ErrorTracker
import norbevel.novi.sportsbook.managers.LocaleHelper
import novi.norbevel.library.sportsbook.utils.LogTypes
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.viewmodels.activities.SplashViewModel

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import novi.bluebrown.library.account.NoviAccountStorage

import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseActivity<SplashViewModel>() {

    override val viewModel: SplashViewModel by viewModel()

    /**
     * A new signal is created for each biometric prompt; it stays null until the first prompt, so
     * onConnectionLost skips cancelling when no prompt has been shown.
     */
    private var biometricsCancellationSignal: CancellationSignal? = null

    /**
     * Obtained in onCreate before super.onCreate runs, and set back to null in gotoHome.
     */
    private var fusedLocationClientLogin: FusedLocationProviderClient? = null

    private lateinit var txtMessage: TextView
    private lateinit var loadingBar: ProgressBar

    override val layoutRes: Int get() = R.layout.activity_splash

    override fun initLayout() {
        txtMessage = findViewById(R.id.splash_txt_message)
        loadingBar = findViewById(R.id.splash_progressbar_loading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        fusedLocationClientLogin = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationClientLogin?.lastLocation?.addOnSuccessListener { }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        userViewModel.let {
            // The login flow starts only inside this callback, so nothing below runs until the
            // application headers have been fetched.
            it.getApplicationHeaders {
                // The account storage is reset before the token is read, so each resume starts
                // from a cleared shared account state.
                NoviAccountStorage.shared.reset()
                val token = LocalStorage.user.getRefreshToken()

                // first handle tokens
                val handledToken = tokenHandling()(token)
                // then run the login flow on the handled token
                handleUserLogin()(handledToken)
            }
        }
    }

    fun wasLaunchedFromRecents(): Boolean {
        // The flags are masked first, so this is true only when the launched-from-history bit is
        // set, whatever other flags are present.
        return this.intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
    }

    override fun onConnectionEstablished() {
        super.onConnectionEstablished()
        // Only the progress bar is restored here; the no-internet text set in onConnectionLost is
        // not cleared.
        loadingBar.visibility = View.VISIBLE
    }

    override fun onConnectionLost() {
        super.onConnectionLost()
        txtMessage.text = getString(R.string.message_no_internet)
        loadingBar.visibility = View.INVISIBLE
        biometricsCancellationSignal?.cancel()
    }

    override fun handleAutoLoginError() {
        // gotoHome is dispatched to the main thread before the base class error handling runs.
        CoroutineScope(Dispatchers.Main).async { gotoHome() }
        super.handleAutoLoginError()
    }

    override fun render(viewState: ViewState) {

    }

    /**
     * Token handling applied before [handleUserLogin]
     *
     * This function is inside the [onResume] function
     */
    private fun tokenHandling(): (String?) -> String? = { it }

    /**
     * Function to display biometrics dialog
     */
    internal fun displayBiometricsDialog() {

        // Pressing the cancel button takes the same path as an authentication error, namely
        // loginAfterError.
        val biometricsPrompt =
            BiometricPrompt
                .Builder(this)
                .setTitle(getString(R.string.dialog_biometrics_title))
                .setSubtitle(getString(R.string.dialog_biometrics_subtitle))
                .setDescription(getString(R.string.dialog_biometrics_description))
                .setNegativeButton(getString(android.R.string.cancel), mainExecutor) { _, _ ->
                    loginAfterError()
                }.build()

        // The signal is stored in the field before authenticate is called, so onConnectionLost can
        // cancel this exact prompt.
        biometricsCancellationSignal = CancellationSignal()

        biometricsPrompt.authenticate(
            biometricsCancellationSignal!!,
            mainExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // A successful fingerprint check continues into the normal auto-login with the
                    // stored refresh token.
                    autoLoginUser()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    super.onAuthenticationError(errorCode, errString)

                    // The tag carries the platform error code, for example "BIOMETRICS:" followed
                    // by that code.
                    ErrorTracker.send(LogTypes.ERROR, "SplashActivity", "BIOMETRICS:$errorCode")
                    loginAfterError()
                }
            }
        )
    }

    private fun loginAfterError() {
        // Logs the user out silently and sends them home, so a failed or cancelled biometric check
        // still leaves the splash screen.
        userViewModel.silentLogout(true){
            CoroutineScope(Dispatchers.Main).async {
                gotoHome()
            }
        }
    }

    /**
     * All autologin handling happens inside this function
     *
     * This function is inside the [onResume] function
     *
     * It has more specific functions like [emptyAutologinTokenHandling]
     */
    private fun handleUserLogin(): (String?) -> Unit {
        return {
            // The two predicates are complementary, so for any token exactly one action runs; null
            // and "" go to the empty branch, "abc" goes to the non-empty one.
            val isEmpty: (String?) -> Boolean = { token -> token.isNullOrEmpty() }
            val isNonEmpty: (String?) -> Boolean = { token -> !token.isNullOrEmpty() }
            mutableListOf<Pair<(String?) -> Boolean, (String?) -> Unit>>(
                isEmpty to emptyAutologinTokenHandling(),
                isNonEmpty to nonEmptyAutologinTokenHandling()
            ).forEach { (cond, action) -> if (cond(it)) action(it) }
        }
    }

    /**
     * This function is inside [handleUserLogin]
     *
     * It handles tokens if there is no token in Local Storage
     */
    private fun emptyAutologinTokenHandling(): (String?) -> Unit {
        return {
            // With no stored token, only a session is fetched, and the user lands on home as a
            // guest once it completes.
            userViewModel.fetchSession {
                gotoHome()
            }
        }
    }

    /**
     * This function is inside [handleUserLogin]
     *
     * It handles tokens if there is a token in Local Storage
     */
    private fun nonEmptyAutologinTokenHandling(): (String?) -> Unit {
        return {
            // The prompt is shown only when the device reports biometrics enabled and the stored
            // fingerprint flag is true; otherwise auto-login runs directly.
            val fpRef =
                LocalStorage.user.getFingerPrint()
            // check biometrics setting and stored finger print flag

            if (BiometricManager.isBiometricsEnabled(this@SplashActivity) && fpRef) {
                // user had enabled biometrics
                CoroutineScope(Dispatchers.Main).async { displayBiometricsDialog() }
            } else {
                autoLoginUser()
            }
        }
    }

    /**
     * Go to home screen of app
     *
     * This function is invoked in multiple places, also as an error handler
     */
    internal fun gotoHome() {
        // The location client is released before leaving the splash screen.
        fusedLocationClientLogin = null
        LocaleHelper.setAppLocale(
            this,
            NoviAccountStorage.shared.currentLocale
        )


        /**
         * Handles the deepLinks if there is any
         * */
        val eventIdDeepLink = this.intent?.extras?.getString("event_id").orEmpty()
        val sportIdDeepLink = this.intent?.extras?.getString("sport_id").orEmpty()
        val leagueIdDeepLink = this.intent?.extras?.getString("leagues_ids").orEmpty()

        val destination = this.intent?.extras?.getString("destination").orEmpty()
        val webDestination = this.intent?.extras?.getString("webdestination").orEmpty()
        val casinoDestination = this.intent?.extras?.getString("casinodestination").orEmpty()
        val webUrl = this.intent?.extras?.getString("casinourl").orEmpty()

        ActivityRouter.gotoHomeScreen(
            activity = this,
            deepLinkEventId = eventIdDeepLink,
            deepLinkSportId = sportIdDeepLink,
            deepLinkLeaguesIds = leagueIdDeepLink,
            destination = destination,
            webDestination = webDestination,
            casinoDestination = casinoDestination,
            webUrl = webUrl,
            openGL = if (wasLaunchedFromRecents()) Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY else null,
            branchIoDeepLink = intent?.data?.toString().orEmpty(),
            intentAction = intent?.action
        )
    }

    /**
     * Auto login handling, it strictly handles auto login
     *
     * Handles fcm subscribing flow
     */
    private fun autoLoginUser() {
        // if it is fresh then token will be null. go to home directly
        if (LocalStorage.user.getRefreshToken() == null) {
            // The token is read again here because this method is also reached from biometric
            // success; a null token skips login entirely.
            CoroutineScope(Dispatchers.Main).async {
                gotoHome()
            }
            return
        }
        // The non-null assertion relies on the null check just above.
        userViewModel.autoLoginUser(
            LocalStorage.user.getRefreshToken()!!,
            LocalStorage.user.getFingerPrint()
        ) {

            // The FCM token is subscribed only after auto-login completes, and the home screen
            // follows on the main thread.
            viewModel.subscribeFcmToken()
            CoroutineScope(Dispatchers.Main).async {
                gotoHome()
            }

        }
    }
}
