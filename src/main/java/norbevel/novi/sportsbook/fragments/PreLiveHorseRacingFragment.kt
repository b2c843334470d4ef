package norbevel.novi.sportsbook.fragments

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.HeadlinePreLiveViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveEmptyViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.prelivepage.PreLiveLeagueViewBinder
import norbevel.novi.sportsbook.ui.viewmodels.PreLiveHorseRacingViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Horse racing under the pre-live page's filter: the meetings and races of the horse filter the
 * page selected on the shared view model before opening it.
 */
class PreLiveHorseRacingFragment : BinderListFragment<PreLiveHorseRacingViewModel>() {

    override val viewModel: PreLiveHorseRacingViewModel by sharedViewModel()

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
