/*
 * Gives a fragment a lazily created PushViewModel from Koin, shared by default through the host
 * activity so fragments there reuse one instance.
 */
package norbevel.novi.sportsbook.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import norbevel.novi.sportsbook.ui.viewmodels.PushViewModel
import org.koin.android.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Java callers see this function as PushViewModelExt. Kotlin callers use sharedViewModel, which
 * here always yields PushViewModel.
 */
@JvmName("PushViewModelExt")
fun Fragment.sharedViewModel(
        qualifier: Qualifier? = null,
        from: () -> ViewModelStoreOwner = { activity as ViewModelStoreOwner },
        parameters: ParametersDefinition? = null
) = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getSharedViewModel(PushViewModel::class, qualifier, from, parameters)
}
