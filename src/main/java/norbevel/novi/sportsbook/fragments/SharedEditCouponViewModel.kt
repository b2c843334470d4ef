/*
 * Gives a fragment a lazily created EditCouponViewModel from Koin, shared by default through the
 * host activity so sibling fragments get the same instance.
 */
package norbevel.novi.sportsbook.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import norbevel.novi.sportsbook.ui.viewmodels.EditCouponViewModel
import org.koin.android.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

fun Fragment.sharedEditCouponViewModel(
        qualifier: Qualifier? = null,
        from: () -> ViewModelStoreOwner = { activity as ViewModelStoreOwner },
        parameters: ParametersDefinition? = null
) = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    // This runs only on first access, and concurrent first reads wait on the lock. The default
    // owner casts activity, so the first read must come after the fragment is attached.
    getSharedViewModel(EditCouponViewModel::class, qualifier, from, parameters)
}
