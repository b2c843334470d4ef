package norbevel.novi.sportsbook.fragments

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.ui.adapters.binders.LiveEventOddsBinder
import norbevel.novi.sportsbook.ui.adapters.binders.LoadingBinder
import norbevel.novi.sportsbook.ui.adapters.binders.liveEventBinders.LiveEventMarketTitleBinder
import norbevel.novi.sportsbook.ui.viewmodels.liveevent.LiveEventPageViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The page of one event (argument eventId): its markets, each with its odds, fetched and kept up
 * to date by LiveEventPageViewModel. Market titles can be folded and marked favourite.
 */
open class LiveEventFragment : BinderListFragment<LiveEventPageViewModel>() {

    override val viewModel: LiveEventPageViewModel by viewModel()

    override fun createBinders(): List<BaseItemViewBinder<*, *>> = listOf(
        LoadingBinder(),
        LiveEventMarketTitleBinder(viewModel.handleMarketFavoriteClick(), viewModel.handleMarketArrowClick()),
        LiveEventOddsBinder()
    )

    override fun onResume() {
        super.onResume()
        arguments?.getInt("eventId")?.takeIf { it > 0 }?.let { viewModel.fetchData(it) }
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopObservation(viewLifecycleOwner)
    }
}
