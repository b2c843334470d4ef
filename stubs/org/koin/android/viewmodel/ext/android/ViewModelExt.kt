// Stand-in for koin-android-viewmodel 2.0.1 (org.koin.android.viewmodel.ext.android): that artifact is served
// only built against the pre-AndroidX support library, so this forwards to koin-androidx-viewmodel 2.0.1.
package org.koin.android.viewmodel.ext.android

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel as androidxGetSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel as androidxGetViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as androidxSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel as androidxViewModel

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = androidxViewModel(T::class, qualifier, parameters)

inline fun <reified T : ViewModel> LifecycleOwner.getViewModel(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T = androidxGetViewModel(T::class, qualifier, parameters)

inline fun <reified T : ViewModel> Fragment.sharedViewModel(
    qualifier: Qualifier? = null,
    noinline from: () -> ViewModelStoreOwner = { activity as ViewModelStoreOwner },
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = androidxSharedViewModel(T::class, qualifier, from, parameters)

inline fun <reified T : ViewModel> Fragment.getSharedViewModel(
    qualifier: Qualifier? = null,
    noinline from: () -> ViewModelStoreOwner = { activity as ViewModelStoreOwner },
    noinline parameters: ParametersDefinition? = null
): T = androidxGetSharedViewModel(T::class, qualifier, from, parameters)

fun <T : ViewModel> Fragment.getSharedViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier? = null,
    from: () -> ViewModelStoreOwner = { activity as ViewModelStoreOwner },
    parameters: ParametersDefinition? = null
): T = androidxGetSharedViewModel(clazz, qualifier, from, parameters)
