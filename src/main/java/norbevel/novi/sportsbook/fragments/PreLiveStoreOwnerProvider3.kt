/*
 * Supplies the fragment's host activity as the ViewModelStoreOwner, so view models stored there
 * outlive this fragment.
 */
package norbevel.novi.sportsbook.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

// ViewModelStoreOwner
class PreLiveStoreOwnerProvider3(
    private val componentCallbacks: Fragment
) : Function0<ViewModelStoreOwner> {
    /**
     * While the fragment is detached, activity is null, and this throws TypeCastException.
     */
    override fun invoke(): ViewModelStoreOwner {
        return componentCallbacks.activity
            ?: throw TypeCastException("null cannot be cast to non-null type android.arch.lifecycle.ViewModelStoreOwner")
    }
}
