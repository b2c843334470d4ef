package norbevel.novi.sportsbook.fragments.userbets

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.fragments.BinderListFragment
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.viewmodels.userbets.OpenBetsViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The bets page of the bottom bar: the user's open bets, kept by the activity's OpenBetsViewModel,
 * which fetches them again after each placed or cashed-out bet.
 */
class UserBetsFragmentContainer : BinderListFragment<OpenBetsViewModel>() {

    override val viewModel: OpenBetsViewModel by sharedViewModel()

    override fun createBinders(): List<BaseItemViewBinder<*, *>> = listOf(
        LoadingBinder()
    )

    override fun onResume() {
        super.onResume()
        viewModel.fetchData()
    }
}
