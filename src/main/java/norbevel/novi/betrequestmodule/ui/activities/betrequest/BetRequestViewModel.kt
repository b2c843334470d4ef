/*
 * Drives the bet-request form: it holds the form model, follows the typed text and the selected
 * match from the pipelines, and sends the request through BetRequestController. fetchData
 * subscribes to the controller's success stream and the library's error stream, then shows the
 * form. startObserverWithLifeCycle wires the pipelines to an owner, and
 * removeObserverWithLifeCycle undoes that. A send sets isLoading; a success clears it and sets
 * isSent, while an error that arrives during loading clears it and sets the error message.
 */
package norbevel.novi.betrequestmodule.ui.activities.betrequest

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import norbevel.novi.betrequestmodule.R
import norbevel.novi.betrequestmodule.network.BetRequestController
import norbevel.novi.betrequestmodule.ui.models.BetRequestViewFactoryModel
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState

import novi.bluebrown.library.getStreamErrors

/**
 * Sends the customer's bet request, about the selected match when there is one. The text must
 * hold at least MIN_REQUEST_LENGTH characters besides spaces.
 */
class BetRequestViewModel(
    app: Application,
    pipelines: BetRequestPipelines
) : BaseViewModel<BetRequestPipelines, BetRequestViewFactoryModel>(app, pipelines) {

    private val betRequestController: BetRequestController by lazy { BetRequestController() }

    private val model = BetRequestViewFactoryModel()

    private var requestText = ""

    private var requestCollector: Job? = null

    private var errorsDisposable: Disposable? = null

    override fun fetchData() {
        val response = betRequestController.response
        // The key is the subject's hash code, as BaseViewModel expects, so a second fetchData
        // disposes the earlier success subscription instead of adding another.
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe {
            model.isLoading.value = false
            model.isSent.value = true
        }
        errorsDisposable?.dispose()
        // This stream belongs to the library, not to this controller alone. An event counts as
        // this request's failure only while a send is loading; other events are ignored.
        errorsDisposable = getStreamErrors().subscribe { notification ->
            if (model.isLoading.value && (notification.isOnNext || notification.isOnError)) {
                model.isLoading.value = false
                model.errorMessage.value = getApplication<Application>().getString(R.string.bet_request_error)
            }
        }
        handleViewModelState(ViewState.Loaded(model))
    }

    fun startObserverWithLifeCycle(owner: LifecycleOwner) {
        pipelines.selectedMatch.observe(owner) { match ->
            // A different match starts a new request.
            if (model.match.value != match) {
                model.match.value = match
                model.isSent.value = false
                model.errorMessage.value = null
            }
        }
        pipelines.sendTapped.observe(owner) { sendRequest() }
        // Cancelling first means wiring a new owner leaves exactly one collector.
        requestCollector?.cancel()
        requestCollector = viewModelScope.launch {
            pipelines.requestStream.collect { text ->
                requestText = text.trim()
                // Only leading and trailing whitespace is dropped. For example, "  hi there  "
                // becomes "hi there", which has 8 characters, fewer than 10, so the button stays
                // disabled.
                model.isEnable.value = requestText.length >= MIN_REQUEST_LENGTH
                model.errorMessage.value = null
            }
        }
    }

    fun removeObserverWithLifeCycle(owner: LifecycleOwner) {
        pipelines.selectedMatch.removeObservers(owner)
        pipelines.sendTapped.removeObservers(owner)
        requestCollector?.cancel()
        requestCollector = null
    }

    /**
     * Also ends the error subscription and the controller's requests, neither of which sits in the
     * base disposables map.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        errorsDisposable?.dispose()
        betRequestController.destroy()
    }

    override fun onCleared() {
        super.onCleared()
        errorsDisposable?.dispose()
        betRequestController.destroy()
    }

    private fun sendRequest() {
        // Repeats the button's checks, so taps during a running send or with too short a text do
        // nothing.
        if (model.isLoading.value || requestText.length < MIN_REQUEST_LENGTH) return
        val match = model.match.value
        model.errorMessage.value = null
        model.isLoading.value = true
        // With no match, eventId and eventName go out as null, which makes it a general request.
        betRequestController.initRequest(match?.eventId, match?.eventName, requestText)
        betRequestController.fetchData()
    }

    private companion object {
        const val MIN_REQUEST_LENGTH = 10
    }
}
