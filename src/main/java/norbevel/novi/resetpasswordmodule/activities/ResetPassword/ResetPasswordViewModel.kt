package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.reset_password.R
import norbevel.novi.resetpasswordmodule.activities.models.PasswordInputModel
import norbevel.novi.resetpasswordmodule.activities.models.ResetButtonModel
import norbevel.novi.resetpasswordmodule.activities.models.TextFieldValidationState

import novi.bluebrown.library.account.controllers.userAccount.ResetPasswordPostNewPassController
import novi.bluebrown.library.getStreamErrors

/**
 * Sets a new password with the reset token from the e-mail link. The password must meet every
 * rule in passwordRules before it is sent. Both buttons of the screen post finishTapped: with no
 * password typed it closes the screen, with a password that breaks a rule it marks the field
 * invalid, and with a valid one it sends the password.
 */
class ResetPasswordViewModel(
    app: Application,
    pipelines: ResetPasswordPipelines
) : BaseViewModel<ResetPasswordPipelines, ResetPasswordViewFactoryModel>(app, pipelines) {

    private val postNewPassController: ResetPasswordPostNewPassController by lazy {
        ResetPasswordPostNewPassController()
    }

    /**
     * Each rule: the caption shown above the field and the check it stands for.
     */
    private val passwordRules: List<Pair<Int, (String) -> Boolean>> = listOf(
        R.string.reset_password_rule_length to { it.length >= MIN_PASSWORD_LENGTH },
        R.string.reset_password_rule_letters to { text -> text.any { it.isUpperCase() } && text.any { it.isLowerCase() } },
        R.string.reset_password_rule_number to { text -> text.any { it.isDigit() } }
    )

    private val model = ResetPasswordViewFactoryModel(
        passwordInputModel = PasswordInputModel(
            hint = app.getString(R.string.reset_password_hint),
            titleResID = R.string.set_new_password_subtitle_reset_pass,
            validTitles = passwordRules.map { app.getString(it.first) }
        ),
        buttonModel = ResetButtonModel(titleRes = R.string.reset_password_button)
    )

    private var token: String? = null

    private var password: String = ""

    private var passwordCollector: Job? = null

    private var errorsDisposable: Disposable? = null

    /**
     * Posted once the server accepted the new password.
     */
    val passwordResetSubject = SingleLiveEvent<Unit>()

    /**
     * Posted when the user leaves the screen without resetting.
     */
    val finishTappedSubject = SingleLiveEvent<Unit>()

    /**
     * The token of the reset link. Without one the screen shows its error state.
     */
    fun setToken(token: String?) {
        this.token = token
    }

    override fun fetchData() {
        val response = postNewPassController.response
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { result ->
            model.buttonModel?.isLoading?.value = false
            val error = result.errors?.fields?.firstOrNull()?.message
            if (result.success == false || error != null) {
                model.buttonModel?.errorMessage?.value =
                    error ?: getApplication<Application>().getString(R.string.reset_password_generic_error)
            } else {
                passwordResetSubject.postValue(Unit)
            }
        }
        observeRequestErrors()
        handleViewModelState(if (token.isNullOrBlank()) ViewState.Error else ViewState.Loaded(model))
    }

    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        pipelines.finishTapped.observe(owner) { onFinishTapped() }
        passwordCollector?.cancel()
        passwordCollector = viewModelScope.launch {
            pipelines.emailStream.collect { onPasswordChanged(it) }
        }
    }

    fun removeObserverWithLifeCycle(owner: LifecycleOwner) {
        pipelines.finishTapped.removeObservers(owner)
        passwordCollector?.cancel()
        passwordCollector = null
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        errorsDisposable?.dispose()
        postNewPassController.destroy()
    }

    override fun onCleared() {
        super.onCleared()
        errorsDisposable?.dispose()
        postNewPassController.destroy()
    }

    private fun isValid(text: String) = passwordRules.all { it.second(text) }

    /**
     * While typing the field is either valid or unchecked; it turns invalid only when a rule is
     * still broken at the tap.
     */
    private fun onPasswordChanged(text: String) {
        password = text
        val valid = isValid(text)
        model.passwordInputModel?.validationState?.value =
            if (valid) TextFieldValidationState.VALID else TextFieldValidationState.NONE
        model.buttonModel?.isEnable?.value = valid
        model.buttonModel?.errorMessage?.value = null
    }

    private fun onFinishTapped() {
        val buttonModel = model.buttonModel ?: return
        when {
            buttonModel.isLoading.value -> Unit
            password.isEmpty() -> finishTappedSubject.postValue(Unit)
            !isValid(password) ->
                model.passwordInputModel?.validationState?.value = TextFieldValidationState.INVALID
            else -> sendPassword(buttonModel)
        }
    }

    private fun sendPassword(buttonModel: ResetButtonModel) {
        val resetToken = token ?: return
        buttonModel.errorMessage.value = null
        buttonModel.isLoading.value = true
        postNewPassController.initRequest(password = password, passwordResetToken = resetToken)
        postNewPassController.fetchData()
    }

    /**
     * A request that fails on the way (no answer, server error) ends the loading and says so.
     */
    private fun observeRequestErrors() {
        errorsDisposable?.dispose()
        errorsDisposable = getStreamErrors().subscribe { notification ->
            val buttonModel = model.buttonModel ?: return@subscribe
            if (buttonModel.isLoading.value && (notification.isOnNext || notification.isOnError)) {
                buttonModel.isLoading.value = false
                buttonModel.errorMessage.value = getApplication<Application>().getString(R.string.reset_password_generic_error)
            }
        }
    }

    private companion object {
        const val MIN_PASSWORD_LENGTH = 8
    }
}
