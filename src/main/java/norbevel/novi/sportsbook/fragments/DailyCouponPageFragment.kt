package norbevel.novi.sportsbook.fragments

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.HeadlinePreLiveViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveLeagueViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.DailyCouponPageViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The daily coupon page of the bottom bar: the day's selected events by league. The view model
 * is the activity's, which refreshes it.
 */
class DailyCouponPageFragment : BinderListFragment<DailyCouponPageViewModel>() {

    override val viewModel: DailyCouponPageViewModel by sharedViewModel()

    override fun createBinders(): List<BaseItemViewBinder<*, *>> = listOf(
        LoadingBinder(),
        PreLiveLeagueViewBinder(),
        HeadlinePreLiveViewBinder(),
        PreLiveEmptyViewBinder()
    )

    override fun onResume() {
        super.onResume()
        viewModel.fetchData()
    }
}
