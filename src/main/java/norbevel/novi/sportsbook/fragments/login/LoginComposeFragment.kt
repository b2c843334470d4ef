/*
 * Shows a full-screen login dialog drawn with Compose and connects a screen-level LoginViewModel
 * to a UserViewModel shared with the host activity. The static showLogin entry point replaces any
 * dialog with the same tag, stores the caller's callback and optional request code in fields, and
 * shows the dialog on the back stack. In onResume the fragment subscribes to view-model events. A
 * login click validates the input, may first ask about remember-me in a bottom sheet, and then
 * calls loginUser. The outcome goes back to the caller as SUCCESS, NEUTRAL or BACK, paired with
 * the request code, until dismissal clears both fields.
 */
package norbevel.novi.sportsbook.fragments.login

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.BottomMessageFragment
import norbevel.novi.sportsbook.fragments.login.pipelines.ExtraLoginActions
import norbevel.novi.sportsbook.fragments.login.view_factory.LoginViewFactory
import norbevel.novi.sportsbook.fragments.login.viewmodel.LoginViewModel
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.AnalyticsTracker
import norbevel.novi.sportsbook.models.BottomMessageModel
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import norbevel.novi.sportsbook.utils.delegates.LoginActionCallBack
import norbevel.novi.sportsbook.utils.extensions.popIfExists
import norbevel.novi.sportsbook.utils.extensions.safeDismiss
import novi.bluebrown.library.account.models.UserModel
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.sharedViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class LoginComposeFragment : DialogFragment() {
    /**
     * Obtained with Koin's sharedViewModel, so it is scoped to the host activity and its login
     * result outlives this dialog.
     */
    val userViewModel: UserViewModel by sharedViewModel()

    private val viewFactory: LoginViewFactory by inject()
    private val viewModel: LoginViewModel by viewModel()
    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Set only by showLogin and echoed back unchanged with every callback, so the caller can tell
     * which request a result belongs to.
     */
    private var requestCode: Int? = null
    private var loginActionCallBack: ((Pair<LoginActionCallBack, Int?>) -> Unit)? = null
    /**
     * Stores remember-me as false, closes the sheet, then builds the login lambda with
     * performLogin() and runs it at once with Unit.
     */
    private val bottomSheetActionIgnore: (BottomMessageFragment) -> Unit = {
        viewModel.setRememberMeValue(false)
        it.safeDismiss()
        performLogin()(Unit)
    }
    private val bottomSheetActionRememberMe: (BottomMessageFragment) -> Unit = {
        viewModel.setRememberMeValue(true)
        it.safeDismiss()
        performLogin()(Unit)
    }

    /** Result of the forgot-password flow; opens the chat form when the reset request token flag is returned. */
    private val startResetRequestTokenForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing result intent ends the handler here, and a false flag ends it on the
                // next line, so the chat form opens only when the flag is true.
                val isMailSent = result.data?.getBooleanExtra(
                    "RESET_REQUEST_TOKEN_RESULT_TOKEN",
                    false
                ) ?: return@registerForActivityResult
                if (!isMailSent) return@registerForActivityResult
                activity?.let {
                    ActivityRouter.gotoChatForm(it)
                }
            }
        }

    companion object {
        const val LOGIN_DIALOG_TAG = "LoginDialog"
        @JvmStatic
        fun showLogin(
            activity: FragmentActivity,
            onSuccessCallback: ((Pair<LoginActionCallBack, Int?>) -> Unit)?,
            requestCode: Int? = null
        ): LoginComposeFragment {
            val fm = activity.supportFragmentManager
            // popIfExists yields the transaction used below, keeping at most one dialog under
            // LOGIN_DIALOG_TAG.
            val ft = fm.popIfExists(LOGIN_DIALOG_TAG)
            ft.addToBackStack(null)
            val loginFragment = LoginComposeFragment()
            loginFragment.arguments = Bundle()
            loginFragment.loginActionCallBack = onSuccessCallback
            loginFragment.requestCode = requestCode
            // Pairs a frameless dialog with a full-screen theme so the Compose content fills the
            // window.
            loginFragment.setStyle(
                STYLE_NO_FRAME,
                R.style.LoginDialogStyleFullScreen
            )
            loginFragment.show(ft, LOGIN_DIALOG_TAG)
            return loginFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Set on the window when the dialog is created, so it applies to both showing and
        // dismissing.
        dialog.window?.attributes?.windowAnimations = R.style.detailDialogAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered against viewLifecycleOwner, so the back handler is removed together with the
        // view.
        initBackCallBack()
        return ComposeView(requireContext()).apply {
            setContent {
                viewFactory.handleState(viewModel.viewState.value)
            }
        }
    }

    // Runs the action of every condition that currently holds.
    private fun handleLoginButtonClick() {
        // Each entry pairs a condition lambda with an action lambda, and every action for which
        // the condition returns true runs. For example, valid credentials with remember-me
        // unchecked lead only to showRememberMeAlert.
        mutableListOf(
            viewModel.areCredentialsNotValid() to viewModel.handleInvalidCredentials(),
            viewModel.areCredentialsValidAndRememberMeChecked() to performLogin(),
            viewModel.areCredentialsValidAndRememberMeNotChecked() to showRememberMeAlert()
        ).forEach { pair ->
            if (pair.first(Unit)) {
                pair.second(Unit)
            }
        }
    }

    /**
     * Posts true before the login request starts. observeUser posts false again when the result is
     * null.
     */
    private fun performLogin(): (Unit) -> Unit = {
        viewModel.postData(true)
        userViewModel.loginUser(
            viewModel.getUsername(),
            viewModel.getPassword(),
            viewModel.getRememberMe(),
            viewModel.getTouchId()
        )
    }

    /**
     * Nothing is shown when the fragment has no activity. Either button in the sheet goes on to
     * log in, with a different remember-me value.
     */
    private fun showRememberMeAlert(): (Unit) -> Unit = {
        activity?.supportFragmentManager?.let { fm ->
            BottomMessageFragment(
                BottomMessageModel(
                    message = getString(R.string.login_remember_me_dialog_inform_message),
                    dialogActionIgnore = getString(R.string.login_remember_me_dialog_ignore_text) to bottomSheetActionIgnore,
                    dialogActionRememberMe = getString(R.string.login_remember_me_dialog_positive_text) to bottomSheetActionRememberMe
                )
            ).show(
                fm,
                "LOGIN_REMEMBER_ME_TAG"
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Every observer uses viewLifecycleOwner and is registered on each resume.
        viewModel.startObserverWithLifeCycle(this.viewLifecycleOwner)
        viewModel.observeLoginEvent(this.viewLifecycleOwner) {
            handleLoginButtonClick()
        }
        viewModel.observeExtraLoginActions(this.viewLifecycleOwner) {
            if (it == ExtraLoginActions.FORGOT_PASSWORD) {
                // The launcher is passed on so the forgot-password result reaches
                // startResetRequestTokenForResult. Without an activity, the event is dropped.
                ActivityRouter.gotoForgotPasswordScreen(
                    false,
                    startResetRequestTokenForResult,
                    activity ?: return@observeExtraLoginActions
                )
            } else if (it == ExtraLoginActions.REGISTER) {
                ActivityRouter.gotToRegistrationScreen(activity ?: return@observeExtraLoginActions)
            }
        }
        // A back action from the UI reports BACK and closes the dialog, the same as the system
        // back handler.
        viewModel.observeBackAction(this.viewLifecycleOwner) {
            loginActionCallBack?.invoke(LoginActionCallBack.BACK to requestCode)
            dismiss()
        }
        // A null result stops the loading state and reports NEUTRAL. A failure passes its message
        // to the invalid-response handler and reports NEUTRAL. Only a success that holds a
        // UserModel completes the login, so a success without one reports nothing.
        userViewModel.observeUser(this.viewLifecycleOwner) {
            when {
                it == null -> {
                    viewModel.postData(false)
                    loginActionCallBack?.invoke(LoginActionCallBack.NEUTRAL to requestCode)
                }
                !it.isSuccess -> {
                    viewModel.handleInvalidResponseCredentials()(it.failed?.message)
                    loginActionCallBack?.invoke(LoginActionCallBack.NEUTRAL to requestCode)
                }
            }
            if (it?.isSuccess == true && it.value?.userModel is UserModel) {
                handleSuccessfulLogin()
            }
        }
        // Clears the posted state on every resume.
        viewModel.postData(false)
    }

    private fun handleSuccessfulLogin() {
        // The callback runs before dismiss(), because onDismiss sets it to null.
        loginActionCallBack?.invoke(LoginActionCallBack.SUCCESS to requestCode)
        analyticsTracker.trackLogin()
        dismiss()
    }

    private fun initBackCallBack() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    loginActionCallBack?.invoke(LoginActionCallBack.BACK to requestCode)
                    dismiss()
                }
            })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing both fields makes any later invoke on them a no-op, so no result reaches the
        // caller after the dialog closes.
        loginActionCallBack = null
        requestCode = null
    }
}
