/*
 * Turns the forgot-password screen's events into state on a single
 * ResetRequestTokenViewFactoryModel and sends the token request. startObserverWithLifeCycle
 * listens to the taps and collects the three field streams into trimmed copies that decide
 * isEnable. fetchData subscribes to the controller's response and to stream errors, then posts the
 * model as Loaded. A send sets isLoading; the response or a stream error clears it and sets either
 * isSent or errorMessage.
 */
package norbevel.novi.resetpasswordmodule.activities.RequestToken

import android.app.Application
import android.util.Patterns

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.reset_password.R

import novi.bluebrown.library.account.controllers.userAccount.GeneratePasswordResetTokenController
import novi.bluebrown.library.getStreamErrors

/**
 * Asks the server to e-mail a password-reset link to the account with the given e-mail address
 * and mobile number. Sending is possible once the e-mail address is well formed and the phone
 * code and mobile number hold digits.
 */
class ResetRequestTokenViewModel(
    app: Application,
    pipelines: ResetRequestTokenPipelines
) : BaseViewModel<ResetRequestTokenPipelines, ResetRequestTokenViewFactoryModel>(app, pipelines) {

    private val generateTokenController: GeneratePasswordResetTokenController by lazy {
        GeneratePasswordResetTokenController()
    }

    private val model = ResetRequestTokenViewFactoryModel()

    /**
     * Last trimmed values from the streams. They stay empty until a field emits, and empty values
     * fail isComplete.
     */
    private var email = ""
    private var phoneCode = ""
    private var mobile = ""

    /**
     * Parent of the three field collectors, so one cancel stops all of them.
     */
    private var fieldCollectors: Job? = null

    private var errorsDisposable: Disposable? = null

    /**
     * Posted when the user closes the screen.
     */
    val finishTappedSubject = SingleLiveEvent<Unit>()

    /**
     * Posted when the user asks to contact customer support.
     */
    val contactCSTappedSubject = SingleLiveEvent<Unit>()

    override fun fetchData() {
        val response = generateTokenController.response
        // Keyed by the response's hash, so a repeated fetchData replaces its earlier subscription
        // instead of adding a second one.
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { result ->
            model.isLoading.value = false
            val error = result.errors?.fields?.firstOrNull()?.message
            // A failure is success == false or any field message. The first field message is
            // shown, otherwise the generic text. A result with success null and no errors counts
            // as sent.
            if (result.success == false || error != null) {
                model.errorMessage.value =
                    error ?: getApplication<Application>().getString(R.string.reset_password_generic_error)
            } else {
                model.isSent.value = true
            }
        }
        observeRequestErrors()
        handleViewModelState(ViewState.Loaded(model))
    }

    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        pipelines.finishTapped.observe(owner) { finishTappedSubject.postValue(Unit) }
        pipelines.contactCSTapped.observe(owner) { contactCSTappedSubject.postValue(Unit) }
        pipelines.sendTapped.observe(owner) { sendRequest() }
        // Cancelled first, so a repeated start does not leave two collectors on each stream.
        fieldCollectors?.cancel()
        fieldCollectors = viewModelScope.launch {
            launch { pipelines.emailStream.collect { email = it.trim(); updateEnabled() } }
            launch { pipelines.phoneCodeStream.collect { phoneCode = it.trim(); updateEnabled() } }
            launch { pipelines.mobileStream.collect { mobile = it.trim(); updateEnabled() } }
        }
    }

    fun removeObserverWithLifeCycle(owner: LifecycleOwner) {
        pipelines.finishTapped.removeObservers(owner)
        pipelines.contactCSTapped.removeObservers(owner)
        pipelines.sendTapped.removeObservers(owner)
        fieldCollectors?.cancel()
        fieldCollectors = null
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        errorsDisposable?.dispose()
        generateTokenController.destroy()
    }

    override fun onCleared() {
        super.onCleared()
        errorsDisposable?.dispose()
        generateTokenController.destroy()
    }

    /**
     * The phone code may start with '+': "+44" passes and "+" fails. A mobile with an inner space,
     * such as "7700 900", fails.
     */
    private fun isComplete(): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(email).matches() &&
            phoneCode.trimStart('+').let { it.isNotEmpty() && it.all(Char::isDigit) } &&
            mobile.isNotEmpty() && mobile.all(Char::isDigit)

    private fun updateEnabled() {
        model.isEnable.value = isComplete()
        // Every field change clears the server error, including the first emission of each field.
        model.errorMessage.value = null
    }

    private fun sendRequest() {
        // Taps that arrive while a request is loading, or while the fields are incomplete, are
        // ignored.
        if (model.isLoading.value || !isComplete()) return
        model.errorMessage.value = null
        // Set before the request starts, because the error observer acts only while isLoading is
        // true.
        model.isLoading.value = true
        generateTokenController.initRequest(email = email, phoneCode = phoneCode, mobileNumber = mobile)
        generateTokenController.fetchData()
    }

    /**
     * A request that fails on the way (no answer, server error) ends the loading and says so.
     */
    private fun observeRequestErrors() {
        errorsDisposable?.dispose()
        errorsDisposable = getStreamErrors().subscribe { notification ->
            if (model.isLoading.value && (notification.isOnNext || notification.isOnError)) {
                model.isLoading.value = false
                model.errorMessage.value = getApplication<Application>().getString(R.string.reset_password_generic_error)
            }
        }
    }
}
