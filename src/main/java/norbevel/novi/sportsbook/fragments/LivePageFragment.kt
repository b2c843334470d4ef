package norbevel.novi.sportsbook.fragments

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.HeadlinePreLiveViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveLeagueViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.LivePageViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The live page of the bottom bar: the events in play, grouped by league. The view model is the
 * activity's, which fetches and refreshes it.
 */
class LivePageFragment : BinderListFragment<LivePageViewModel>() {

    override val viewModel: LivePageViewModel by sharedViewModel()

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
