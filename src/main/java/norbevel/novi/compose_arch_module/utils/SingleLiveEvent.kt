package norbevel.novi.compose_arch_module.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-shot events (clicks, navigation): each value is delivered once, to the first
 * active observer that sees it, and is not replayed to observers that come later or after a
 * configuration change.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Only a value set after this point is delivered, and only once across all observers.
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Fires an event with no payload; observers receive null.
     */
    @MainThread
    fun call() {
        value = null
    }
}
