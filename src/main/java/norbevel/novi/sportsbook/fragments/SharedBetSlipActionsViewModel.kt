/*
 * Extension that gives a fragment a BetSlipActionsViewModel from Koin, shared through the owner's
 * ViewModelStore. By default the owner is the host activity, so fragments in the same activity
 * receive the same instance.
 */
package norbevel.novi.sportsbook.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipActionsViewModel
import org.koin.android.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal fun Fragment.sharedBetSlipActionsViewModel(
    qualifier: Qualifier? = null,
    owner: () -> ViewModelStoreOwner = { requireActivity() },
    parameters: ParametersDefinition? = null,
) = getSharedViewModel<BetSlipActionsViewModel>(qualifier, owner, parameters)
