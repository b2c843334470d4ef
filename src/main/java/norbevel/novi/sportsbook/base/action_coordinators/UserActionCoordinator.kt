package norbevel.novi.sportsbook.base.action_coordinators

import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.GA4EventName
import norbevel.novi.sportsbook.managers.GA4ScreenName
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel

/**
 * The user's part of a screen: the account actions of the toolbar (login and register for a
 * guest; deposit, balance and the account menu for a signed-in user), the quick deposit button,
 * auto login with the stored token, and the verification alerts (KYC, source of wealth) that stop
 * real-money play until the account is verified.
 */
class UserActionCoordinator<V : BaseViewModel>(
    private val activity: BaseActivity<V>,
    private val userViewModel: UserViewModel,
    private val ga4Analytics: GA4Analytics
) : DefaultLifecycleObserver {

    private var hideUserAccount = false
    private var hidePromoCode = false
    private var progressView: View? = null
    private var kycDialog: AlertDialog? = null
    private var sowDialog: AlertDialog? = null

    /** Auto login is possible while a login token is stored. */
    val hasAutoLoginEnable: Boolean?
        get() = !LocalStorage.user.getRefreshToken().isNullOrEmpty()

    fun initLayout() {
        activity.findViewById<View>(R.id.quickDepositBtn)?.setOnClickListener { deposit() }
        applyPromoCodeVisibility()
    }

    fun observe() {
        userViewModel.observeUser(activity) {
            disableProgress()
            activity.invalidateOptionsMenu()
        }
    }

    /** Coming back to a screen refreshes the balance of a signed-in user. */
    fun onResumeFromStop() {
        if (userViewModel.isAuthenticateUser) userViewModel.fetchUserFunds()
    }

    fun onResumeFromPause() {
        if (userViewModel.isAuthenticateUser) userViewModel.fetchUserFunds()
        activity.invalidateOptionsMenu()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        kycDialog?.dismiss()
        sowDialog?.dismiss()
        disableProgress()
    }

    // region Toolbar account actions

    fun onCreateOptionsMenu(menuInflater: MenuInflater, menu: Menu) {
        menuInflater.inflate(R.menu.menu_user_account, menu)
        menu.findItem(R.id.action_user_login)?.setOnMenuItemClickListener {
            ActivityRouter.gotoLoginScreen(activity)
            true
        }
        menu.findItem(R.id.action_user_register)?.setOnMenuItemClickListener {
            ActivityRouter.gotToRegistrationScreen(activity)
            true
        }
        menu.findItem(R.id.action_user_deposit)?.setOnMenuItemClickListener {
            deposit()
            true
        }
        menu.findItem(R.id.action_user_account)?.setOnMenuItemClickListener {
            openAccount()
            true
        }
    }

    fun onPrepareOptionsMenu(menu: Menu?) {
        menu ?: return
        val signedIn = userViewModel.isAuthenticateUser
        menu.findItem(R.id.action_user_login)?.isVisible = !hideUserAccount && !signedIn
        menu.findItem(R.id.action_user_register)?.isVisible = !hideUserAccount && !signedIn
        menu.findItem(R.id.action_user_deposit)?.isVisible = !hideUserAccount && signedIn
        menu.findItem(R.id.action_user_account)?.let { account ->
            account.isVisible = !hideUserAccount && signedIn
            if (signedIn) account.title = userViewModel.getUserFunds().ifEmpty { userViewModel.userNameForAccount }
        }
    }

    fun hideUserAccountView() {
        hideUserAccount = true
        activity.invalidateOptionsMenu()
    }

    fun setHidePromoCodeView(hide: Boolean) {
        hidePromoCode = hide
        applyPromoCodeVisibility()
    }

    private fun applyPromoCodeVisibility() {
        activity.findViewById<View>(R.id.promoButton)?.visibility =
            if (hidePromoCode || !userViewModel.hasPromoCode) View.GONE else View.VISIBLE
    }

    private fun deposit() {
        ga4Analytics.trackGA4Event(GA4EventName.deposit_click, screen_name = GA4ScreenName.Sportsbook)
        if (userViewModel.isAuthenticateUser) ActivityRouter.goToDeposit(activity) else ActivityRouter.gotoLoginScreen(activity)
    }

    /** The account drawer of the screen, or the account menu screen when it has none. */
    private fun openAccount() {
        val drawer = activity.drawer
        if (drawer != null && activity.navigationView != null) {
            drawer.openDrawer(GravityCompat.END)
        } else {
            ActivityRouter.gotoAccount(activity, UserMenuViewModel.MenuFragmentTypes.AccountDetails)
        }
    }

    // endregion

    // region Auto login

    /**
     * Signs the user in with the stored token. Without a token, or when the login fails and
     * [showError] is set, the screen's auto-login error handling runs (the login screen).
     */
    fun autoLoginProccess(activity: BaseActivity<*>, showError: Boolean) {
        val token = LocalStorage.user.getRefreshToken()
        if (token.isNullOrEmpty()) {
            activity.handleAutoLoginError()
            return
        }
        enableProgress()
        userViewModel.autoLoginUser(token, LocalStorage.user.getFingerPrint()) {
            activity.runOnUiThread {
                disableProgress()
                if (userViewModel.isAuthenticateUser) {
                    activity.invalidateOptionsMenu()
                } else if (showError) {
                    activity.handleAutoLoginError()
                }
            }
        }
    }

    /** A progress indicator over the screen while the account is being worked on. */
    fun enableProgress() {
        if (progressView != null) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        progressView = FrameLayout(activity).apply {
            isClickable = true
            addView(ProgressBar(activity), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }.also {
            content.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun disableProgress() {
        progressView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        progressView = null
    }

    // endregion

    // region Verification alerts

    /** The account must be verified (KYC) before it can be used for real money. */
    fun showKYCAlert() {
        if (kycDialog?.isShowing == true) return
        kycDialog = verificationDialog(R.string.kyc_alert_title, R.string.kyc_alert_message)
    }

    fun hideKYCAlert() {
        kycDialog?.dismiss()
        kycDialog = null
    }

    /** The verification the server asked for after a change of the account's KYC category. */
    fun showKYCVerificationAlert() {
        if (kycDialog?.isShowing == true) return
        kycDialog = verificationDialog(R.string.kyc_alert_title, R.string.kyc_verification_message)
    }

    /** Source-of-wealth documents are required before the account can be used further. */
    fun showSOWAlert() {
        if (sowDialog?.isShowing == true) return
        sowDialog = verificationDialog(R.string.sow_alert_title, R.string.sow_alert_message)
    }

    private fun verificationDialog(title: Int, message: Int): AlertDialog? {
        if (activity.isFinishing) return null
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.kyc_verify_now) { dialog, _ ->
                dialog.dismiss()
                ActivityRouter.goToKyc(activity)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // endregion
}
