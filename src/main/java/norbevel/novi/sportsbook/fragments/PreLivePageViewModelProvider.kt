/*
 * Resolves a PreLivePageViewModel through Koin each time it is invoked, and is shaped as a () ->
 * ViewModel so callers can put off the lookup.
 */
package norbevel.novi.sportsbook.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import norbevel.novi.sportsbook.ui.viewmodels.PreLivePageViewModel
import org.koin.android.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// PreLivePageViewModel
class PreLivePageViewModelProvider(
    private val componentCallbacks: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: (() -> DefinitionParameters)?
) : Function0<ViewModel> {
    /**
     * The owner returned by from holds the instance, so every fragment resolving through the same
     * owner gets the same view model.
     */
    override fun invoke(): ViewModel {
        return componentCallbacks.getSharedViewModel(
            PreLivePageViewModel::class,
            qualifier,
            from,
            parameters
        )
    }
}
