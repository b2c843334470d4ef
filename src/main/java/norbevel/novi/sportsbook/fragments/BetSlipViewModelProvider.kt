/*
 * Extension that gives any LifecycleOwner a BetSlipViewModel through Koin's getViewModel, passing
 * the optional qualifier and parameters straight through; both default to null.
 */
package norbevel.novi.sportsbook.fragments

import androidx.lifecycle.LifecycleOwner
import norbevel.novi.sportsbook.ui.viewmodels.BetSlipViewModel
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal fun LifecycleOwner.betSlipViewModel(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null,
) = getViewModel<BetSlipViewModel>(qualifier, parameters)
