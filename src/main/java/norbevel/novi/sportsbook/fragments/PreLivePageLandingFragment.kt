package norbevel.novi.sportsbook.fragments

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.preliveEventBinders.PreliveEventFooterBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.HeadlinePreLiveViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveBetViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveLeagueViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.DailyCouponPreLivePageViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * What the pre-live page shows under its sports filter before anything is opened: the mini daily
 * coupon of the selected sport, which the page refreshes whenever the filter changes.
 */
open class PreLivePageLandingFragment : BinderListFragment<DailyCouponPreLivePageViewModel>() {

    override val viewModel: DailyCouponPreLivePageViewModel by sharedViewModel()

    override fun createBinders(): List<BaseItemViewBinder<*, *>> = listOf(
        LoadingBinder(),
        PreLiveLeagueViewBinder(),
        HeadlinePreLiveViewBinder(),
        PreLiveBetViewBinder(),
        PreLiveEmptyViewBinder(),
        PreliveEventFooterBinder()
    )

    override fun onResume() {
        super.onResume()
        viewModel.fetchData()
    }
}
