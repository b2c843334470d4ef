package norbevel.novi.compose_arch_module

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner

import io.reactivex.disposables.Disposable

import java.util.concurrent.ConcurrentHashMap

/**
 * View model of a compose screen. It holds the screen's pipelines and exposes the current
 * ViewState as Compose state, so a composition that reads viewState.value redraws on each new
 * state.
 */
abstract class BaseViewModel<P : PipelinesConformer, M : ViewFactoryModel>(
    app: Application,
    val pipelines: P
) : AndroidViewModel(app) {

    /**
     * Subscriptions keyed by their subject's hash code, so subscribing again to the same subject
     * can dispose the earlier one first.
     */
    val disposables = ConcurrentHashMap<String, Disposable>()

    private val mutableViewState: MutableState<ViewState<M>> = mutableStateOf(ViewState.Loading)

    val viewState: State<ViewState<M>>
        get() = mutableViewState

    /**
     * Posts a new state to the screen. Safe from any thread: Compose applies it on the next frame.
     */
    fun handleViewModelState(state: ViewState<M>) {
        mutableViewState.value = state
    }

    open fun fetchData() {}

    open fun postData() {}

    /**
     * Ends every subscription; the screen calls it when it stops observing.
     */
    open fun stopObservation(owner: LifecycleOwner) {
        disposeAll()
    }

    override fun onCleared() {
        super.onCleared()
        disposeAll()
    }

    private fun disposeAll() {
        disposables.values.forEach { it.dispose() }
        disposables.clear()
    }
}
