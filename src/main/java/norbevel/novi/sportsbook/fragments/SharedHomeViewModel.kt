/*
 * Gives a fragment a lazily created HomeViewModel from Koin, shared by default through the host
 * activity so every fragment of that activity sees one instance.
 */
package norbevel.novi.sportsbook.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import norbevel.novi.sportsbook.ui.viewmodels.activities.HomeViewModel
import org.koin.android.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

fun Fragment.sharedHomeViewModel(
        qualifier: Qualifier? = null,
        from: () -> ViewModelStoreOwner = { activity as ViewModelStoreOwner },
        parameters: ParametersDefinition? = null
) = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    // This resolves once, on first read. Passing a different from or qualifier selects another
    // instance, and parameters reach Koin only when it creates a new one.
    getSharedViewModel(HomeViewModel::class, qualifier, from, parameters)
}
