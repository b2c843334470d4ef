/*
 * Keeps the typed username and password, the two check-box flags, the loading flag and the
 * password error in private fields. Every visible change rebuilds a whole LoginViewItem in
 * postViewItem and posts it as ViewState.Loaded. The screen must call startObserverWithLifeCycle
 * to begin collecting field text and check-box events, and stopObservation ends all of it. At
 * login the screen reads the values through the getters and picks a path with the lambda-returning
 * checks. It then reports the outcome through postData or one of the handle functions, which
 * redraws the form.
 */
package norbevel.novi.sportsbook.fragments.login.viewmodel

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.login.pipelines.ExtraLoginActions
import norbevel.novi.sportsbook.fragments.login.pipelines.LoginPipeLines
import norbevel.novi.sportsbook.fragments.login.viewitem.LoginViewItem
import norbevel.novi.sportsbook.fragments.login.viewitem.PasswordInputModel
import norbevel.novi.sportsbook.fragments.login.viewitem.PreLoginAction
import norbevel.novi.sportsbook.fragments.login.viewitem.UserNameInputModel
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin

/**
 * Holds what the user typed on the login screen and the two check boxes, and redraws the form
 * on every change. The login itself is run by the screen through UserViewModel.
 */
class LoginViewModel(
    app: Application,
    pipelines: LoginPipeLines
) : BaseViewModel<LoginPipeLines, LoginViewItem>(app, pipelines) {

    /**
     * These are matched against the sysname carried in each preLoginActions event.
     */
    companion object {
        const val TOUCH_ID = "TouchId"
        const val REMEMBER_ME = "RememberMe"
    }

    private var username = ""
    private var password = ""
    private var rememberMe = false
    private var touchId = false
    private var isLoading = false
    /**
     * Null means no error. Any non-null value, even an empty one, marks the password field as
     * failed.
     */
    private var passwordError: String? = null

    private var fieldCollectors: Job? = null

    init {
        // The empty form is posted at once, so the screen has a state to draw before any input.
        postViewItem()
    }

    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        // Observers on the same owner are removed first, so repeated calls do not stack them.
        pipelines.preLoginActions.removeObservers(owner)
        pipelines.preLoginActions.observe(owner) { (checked, sysname) ->
            when (sysname) {
                TOUCH_ID -> touchId = checked
                REMEMBER_ME -> rememberMe = checked
            }
        }
        // Earlier collectors are cancelled so only one pair runs. Both inner launches are children
        // of fieldCollectors, so one cancel stops both.
        fieldCollectors?.cancel()
        fieldCollectors = viewModelScope.launch {
            launch {
                pipelines.username.collect {
                    // The username is stored trimmed, so "  bob " counts as "bob" and spaces alone
                    // count as blank; the password is kept exactly as typed.
                    username = it.trim()
                    postViewItem()
                }
            }
            launch {
                pipelines.password.collect {
                    password = it
                    // A new password clears the error of the last refused attempt.
                    passwordError = null
                    postViewItem()
                }
            }
        }
    }

    fun observeLoginEvent(owner: LifecycleOwner, observer: Observer<Boolean>) {
        pipelines.buttonLoginAction.removeObservers(owner)
        pipelines.buttonLoginAction.observe(owner, observer)
    }

    fun observeExtraLoginActions(owner: LifecycleOwner, observer: Observer<ExtraLoginActions>) {
        pipelines.extraActions.removeObservers(owner)
        pipelines.extraActions.observe(owner, observer)
    }

    fun observeBackAction(owner: LifecycleOwner, observer: Observer<Boolean>) {
        pipelines.backAction.removeObservers(owner)
        pipelines.backAction.observe(owner, observer)
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        pipelines.preLoginActions.removeObservers(owner)
        pipelines.buttonLoginAction.removeObservers(owner)
        pipelines.extraActions.removeObservers(owner)
        pipelines.backAction.removeObservers(owner)
        fieldCollectors?.cancel()
        fieldCollectors = null
    }

    /**
     * Shows or ends the button's spinner while a login runs.
     */
    fun postData(isLoading: Boolean) {
        this.isLoading = isLoading
        postViewItem()
    }

    fun setRememberMeValue(value: Boolean) {
        rememberMe = value
    }

    fun getUsername(): String = username

    fun getPassword(): String = password

    fun getRememberMe(): Boolean = rememberMe

    fun getTouchId(): Boolean = touchId

    /**
     * Each check returns a lambda that takes Unit and reads the fields when it is called, not when
     * it is created; call it as areCredentialsNotValid()(Unit).
     */
    fun areCredentialsNotValid(): (Unit) -> Boolean = {
        username.isBlank() || password.isBlank()
    }

    fun areCredentialsValidAndRememberMeChecked(): (Unit) -> Boolean = {
        !areCredentialsNotValid()(Unit) && rememberMe
    }

    fun areCredentialsValidAndRememberMeNotChecked(): (Unit) -> Boolean = {
        !areCredentialsNotValid()(Unit) && !rememberMe
    }

    /**
     * Used when a field is blank. It puts the empty_field text under the password and stops the
     * spinner.
     */
    fun handleInvalidCredentials(): (Unit) -> Unit = {
        passwordError = getApplication<Application>().getString(R.string.empty_field)
        isLoading = false
        postViewItem()
    }

    /**
     * Shows the server's reason for refusing the login under the password field.
     */
    fun handleInvalidResponseCredentials(): (String?) -> Unit = { message ->
        passwordError = message ?: ""
        isLoading = false
        postViewItem()
    }

    /**
     * Rebuilds every model from the current fields. For example, username "bob" with an empty
     * password gives a disabled button. While loading, the button stays disabled even with both
     * fields filled.
     */
    private fun postViewItem() {
        val app = getApplication<Application>()
        handleViewModelState(
            ViewState.Loaded(
                LoginViewItem(
                    userNameInputModel = UserNameInputModel(value = username),
                    passwordInputModel = PasswordInputModel(
                        value = password,
                        isValidated = if (passwordError != null) false else null,
                        errorMessage = passwordError ?: "",
                        placeHolder = app.getString(R.string.login_placeholder_password)
                    ),
                    touchId = PreLoginAction(
                        sysname = TOUCH_ID,
                        title = R.string.login_touch_id,
                        semanticCheckbox = "Login.TouchIdCheckbox"
                    ),
                    rememberMe = PreLoginAction(
                        sysname = REMEMBER_ME,
                        title = R.string.login_remember_me,
                        semanticCheckbox = "Login.RememberMeCheckbox"
                    ),
                    buttonModelLogin = ButtonModelLogin(
                        isVerified = username.isNotBlank() && password.isNotBlank() && !isLoading,
                        buttonLabel = app.getString(R.string.login),
                        isLoading = isLoading
                    )
                )
            )
        )
    }
}
