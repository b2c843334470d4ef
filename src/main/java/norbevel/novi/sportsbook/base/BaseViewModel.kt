/*
 * A base Android ViewModel that publishes ViewState values through a LiveData stream and keeps Rx
 * subscriptions in a keyed map, so each source has at most one live subscription. Subclasses
 * subscribe through the disposable helpers and push results by assigning viewState, which posts to
 * dataStream for observers registered with observe. The dispatch-group helpers track outstanding
 * requests, and postDispatchData calls postData only while no group is stored. stopObservation
 * disposes every subscription, detaches the owner's observers and drops the group.
 */
package norbevel.novi.sportsbook.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.sportsbook.models.LocalModel
import norbevel.novi.sportsbook.models.local.InternalServerError
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap
import novi.bluebrown.library.ExceptionsCode
import novi.bluebrown.library.ServerException
import novi.bluebrown.library.getStreamErrors
import novi.bluebrown.library.sportsbook.utils.DispatchGroup

// generic abstract class to add default/common viewstate post and observation methods
@Suppress("LocalVariableName")
abstract class BaseViewModel(val app: Application) : AndroidViewModel(app) {
    private var errorsDisposable: Disposable? = null
    /**
     * The viewState setter posts here with postValue, so it may be set from any thread; if several
     * values are posted before the main thread runs, observers receive only the last one.
     */
    var dataStream: MutableLiveData<ViewState> = MutableLiveData()
    /**
     * Keyed by the hashCode string of the subscribed source, so subscribing the same source again
     * disposes and replaces the older subscription.
     */
    val disposables = ConcurrentHashMap<String, Disposable>() //<DisposableKey, Disposable>

    @Suppress("PropertyName", "VariableNaming", "VariableName")
    var page: BasePage = BasePage()
    /**
     * Starts as Loading(Unit); reading it returns the newest value at once, even before observers
     * have been notified.
     */
    var viewState: ViewState = ViewState.Loading(Unit)
        set(value) {
            field = value
            dataStream.postValue(value)
        }

    open fun observe(owner: LifecycleOwner, observer: Observer<ViewState>) {
        dataStream.observe(owner, observer)
    }

    open fun observeErrors() {
        // Disposing first means repeated calls keep a single subscriber, so one server error does
        // not post several Error states.
        errorsDisposable?.dispose()
        errorsDisposable = getStreamErrors()
            .subscribe { notification ->
                if (notification.isOnNext) {
                    notification.value?.let {
                        // Only onNext values that are a ServerException with the internal-server
                        // code change the state; every other notification is ignored.
                        if (it is ServerException && it.code == ExceptionsCode.INTERNALSERVER.code) {
                            viewState = ViewState.Error(InternalServerError())
                        }
                    }

                }
            }
    }

    // unSubscribe from all and reset the VM
    open fun stopObservation(owner: LifecycleOwner) {
        // Afterwards the map is empty and dispatchGroup is null, so a later postDispatchData calls
        // postData directly.
        disposables.forEach {
            it.value.dispose()
        }
        disposables.clear()
        dataStream.removeObservers(owner)
        dispatchGroup = null
        errorsDisposable?.dispose()
    }

    open fun fetchData() {}
    open fun postData() {}
    open fun postData(data: Any) {}
    open fun resetData() {}

    var dispatchGroup: DispatchGroup? = null

    /**
     * Generic disposable subscription
     *
     * @param M: the gettable Any
     * @property action: the closure to call with the gettable data
     * @note: use on fetchData or everywhere
     */
    inline fun <M> disposable(publishSubject: Subject<M>, crossinline action: (M) -> Unit = {}) {
        val key = publishSubject.hashCode().toString()
        disposables[key]?.dispose()
        // No error consumer is passed here, so an error from the subject is not handled by this
        // subscription.
        disposables[key] = publishSubject.subscribe {
            action.invoke(it)
        }
    }

    /**
     * Generic disposable subscription
     *
     * @param M: the gettable Any
     * @property action: the closure to call with the gettable data
     * @note: use on fetchData or everywhere
     */
    inline fun <M> disposable(
        publishSubject: Subject<M>,
        noinline errorAction: ((Throwable) -> Unit)? = null,
        crossinline action: (M) -> Unit = {}
    ) {
        val key = publishSubject.hashCode().toString()
        disposables[key]?.dispose()
        // Passing an error consumer, even when errorAction is null, means errors are swallowed
        // here instead of reaching the Rx default handler.
        disposables[key] = publishSubject
            .subscribe({
                action.invoke(it)
            }, {
                errorAction?.invoke(it)
            })
    }

    /**
     * Generic disposable subscription
     *
     * @param M: the gettable Any
     * @property action: the closure to call with the gettable data
     */
    inline fun <M> disposableWithError(
        publishSubject: Subject<M>,
        crossinline action: (M) -> Unit = {},
        crossinline errorAction: (Throwable) -> Unit = {}
    ) {
        val key = publishSubject.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = publishSubject
            .subscribe({
                action.invoke(it)
            }, {
                errorAction.invoke(it)
            })
    }

    inline fun <M> disposable(
        publishSubject: SingleSubject<M>,
        crossinline action: (M) -> Unit = {}
    ) {
        val key = publishSubject.hashCode().toString()
        disposables[key]?.dispose()
        // A SingleSubject emits once; the finished subscription stays in the map until the same
        // subject is subscribed again or stopObservation clears it.
        disposables[key] = publishSubject
            .subscribe {
                action.invoke(it)
            }
    }

    inline fun <M> disposableWithError(
        publishSubject: SingleSubject<M>,
        crossinline action: (M) -> Unit = {},
        crossinline errorAction: (Throwable) -> Unit = {}
    ) {
        val key = publishSubject.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = publishSubject
            .subscribe({
                action.invoke(it)
            }, {
                errorAction.invoke(it)
            })
    }

    /**
     *  Subsribe generic and enter into dispatchGroup if condition is true
     *
     *  It's a proxy function to group similar requests together.
     *
     *  @property condition: if true will enter the the dispatchGroup ebfore subscribing
     */
    fun <M> dispatchGroupDisposable(
        publishSubject: Subject<M>,
        condition: Boolean = true,
        action: (M) -> Unit = {}
    ) {
        // When condition is false, nothing is subscribed and the group is not entered.
        if (condition) {
            val key = publishSubject.hashCode()
            // The group is created lazily and shared by every call until stopObservation clears
            // it; entering before subscribe means a source that emits during subscribe leaves a
            // key that was already entered.
            dispatchGroup = dispatchGroup ?: DispatchGroup()
            dispatchGroup?.enter(key)
            val tag = key.toString()
            disposables[tag]?.dispose()
            disposables[tag] = publishSubject
                .subscribe({
                    action.invoke(it)
                    // leave runs after action, so the group still counts this key while the result
                    // is handled; the error path also leaves.
                    dispatchGroup?.leave(key)
                }, {
                    dispatchGroup?.leave(key)
                })
        }
    }

    /**
     * The caller's group is used directly and is not stored in the dispatchGroup field, so
     * postDispatchData ignores it.
     */
    fun <M> dispatchGroupDisposable(
        dispatchGroup: DispatchGroup,
        publishSubject: Subject<M>,
        condition: Boolean = true,
        action: (M) -> Unit = {}
    ) {
        if (condition) {
            val key = publishSubject.hashCode()
            dispatchGroup.enter(key)
            val tag = key.toString()
            disposables[tag]?.dispose()
            disposables[tag] = publishSubject
                .subscribe({
                    action.invoke(it)
                    dispatchGroup.leave(key)
                }, {
                    dispatchGroup.leave(key)
                })
        }
    }

    fun disposable(action: () -> Disposable) {

        // The key comes from the lambda object's hashCode, so only a call with the same lambda
        // instance replaces an earlier subscription.
        val key = action.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = action.invoke()
    }

    @Deprecated("Uses LocalModel")
    val loadingList: List<LocalModel> = mutableListOf()


    /**
     * Items shown while loading; setIsViewStateLoading posts these, and subclasses override them
     * to supply placeholders.
     */
    open val loadingData = listOf<Any>()

    // send the viewstate that corresponds to loading
    @Deprecated("Uses LocalData list", replaceWith = ReplaceWith("isLoading()"))
    fun postLoading() {
        viewState = ViewState.Loading(loadingList)
    }

    /**
     * Returns true unless the state is Loaded with a non-empty list: Loading, Error or
     * Loaded(emptyList()) all give true, Loaded(listOf(1)) gives false; a Loaded result must be a
     * List or null.
     */
    val isViewStateEmpty: (Unit) -> Boolean
        get() = {
            val loaded = viewState as? ViewState.Loaded
            val result = loaded?.result as List<*>?
            !(result != null && result.isNotEmpty())
        }

    /**
     * Returns a pass-through function that posts Loading(loadingData) as a side effect, so it can
     * sit inside a chain step.
     */
    fun <T> setIsViewStateLoading(): (T) -> T =
        {
            viewState = ViewState.Loading(loadingData)
            it
        }

    /**
     * While a dispatch group exists, posting is left to whatever code handles the group.
     */
    protected fun postDispatchData() {
        if (dispatchGroup == null)
            postData()
    }

    /**
     * Same check as postDispatchData, wrapped as a function that returns its input unchanged.
     */
    protected fun <T> postDispatchDataCallback(): (T) -> T =
        {
            if (dispatchGroup == null)
                postData()
            it
        }

    /**
     * T only types the empty list; observers receive Loaded with no items.
     */
    fun <T> postEmpty() {
        viewState = ViewState.Loaded(emptyList<T>())
    }

    /**
     * Posts Error with the throwable and returns it unchanged, so the function can be chained
     * where errors are handled.
     */
    open fun setErrorViewState(): (Throwable) -> Throwable = {
        viewState = ViewState.Error(it ?: Exception("Error"))
        it
    }
}
