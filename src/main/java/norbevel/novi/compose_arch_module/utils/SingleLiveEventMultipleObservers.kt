package norbevel.novi.compose_arch_module.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets a value signal when event is trigerred and Observer notified the value accordinly.
 *
 * - Allows multiple observers to be notified with the value
 * - Memory leaks to Activity/Fragment are brutally prevented:
 *         when onDestroy of owner, the related observer are removed.
 * - Call it by simply just setting "value" property,
 *          this will trigger call to all active observers related to this event object
 *          by simply running the observer.onChanged() method.
 */
class SingleLiveEventMultipleObservers<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEventMultipleObservers"
    }

    /**
     * Raised by every setValue and consumed by the first wrapper that runs, so each value is
     * fanned out once, not once per wrapper.
     */
    private val pending = AtomicBoolean(false)

    private val observersMap =
        mutableMapOf<Int, Pair<WeakReference<LifecycleOwner>, WeakReference<Observer<in T>>>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Keyed by hashCode, so observing with the same observer again replaces its entry instead
        // of duplicating it.
        observersMap[observer.hashCode()] = Pair(WeakReference(owner), WeakReference(observer))

        // Each observe call adds a wrapper, but only the wrapper that wins compareAndSet
        // dispatches; the others see false and do nothing.
        super.observe(owner, Observer {
            if (pending.compareAndSet(true, false)) {
                handleOwnerState()
                updateObserversWithValue(it)
            }
        })
    }

    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    fun call() {
        // Fires an event with no payload; observers receive null.
        value = null
    }

    private fun updateObserversWithValue(value: T) {
        observersMap.forEach {
            val weakRefPair = it.value
            val lifeCycleOwner = weakRefPair.first.get()
            val lifeCycleState =
                lifeCycleOwner?.lifecycle?.currentState ?: Lifecycle.State.CREATED
            if (lifeCycleState.isAtLeast(Lifecycle.State.STARTED)) {
                weakRefPair.second.get()?.onChanged(value)
            }
        }
    }

    private fun handleOwnerState() {
        val removeItems = mutableMapOf<Int, Pair<WeakReference<LifecycleOwner>, WeakReference<Observer<in T>>>>()
        observersMap.forEach {
            var remove = false
            // Looping through observers to find observer who need to be removed for the purpose of avoiding memory leak
            val itLoop = it.key
            val weakRefPair = observersMap[itLoop]
            if (weakRefPair != null) {

                val lifeCycleOwner = weakRefPair.first.get()
                val lifeCycleState =
                    lifeCycleOwner?.lifecycle?.currentState ?: Lifecycle.State.CREATED
                // CREATED also covers an owner after onStop, so a stopped owner loses its entry
                // for good, not just this value.
                if (lifeCycleState == Lifecycle.State.DESTROYED
                    || lifeCycleState == Lifecycle.State.CREATED
                ) {
                    remove = true
                }

                weakRefPair.second.get()?.let { observerToBeRemoved ->
                    removeObserver(observerToBeRemoved)
                }

                if (remove) {
                    weakRefPair.second.clear()
                }

            }
            if (remove)
                removeItems[itLoop] = it.value
        }
        // Removal waits until after the loop because changing the map while iterating it throws
        // ConcurrentModificationException.
        observersMap.keys.removeAll(removeItems.keys)
    }
}
