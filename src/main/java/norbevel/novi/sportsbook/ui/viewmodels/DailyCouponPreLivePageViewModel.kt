package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.LocalStorageLeague
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.data_factories.DailyCouponDataFactory
import norbevel.novi.sportsbook.data_factories.DailyCouponDataOrdering
import norbevel.novi.sportsbook.models.local.prelive.CouponLeagueModelItem
import novi.norbevel.library.sportsbook.controllers.UpComingController
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The daily coupon of the pre-live page: the upcoming matches of one market view group (a sport's
 * daily coupon), league by league, with the leagues the user collapsed kept collapsed.
 */
class DailyCouponPreLivePageViewModel(application: VelbetecApplication) : BaseViewModel(application),
    KoinComponent {

    private val dataFactory: DailyCouponDataFactory by inject()
    private val upComingController by lazy { UpComingController() }

    private var filterTag: String? = null
    private var marketViewGroupId: Int? = null
    private val collapsedLeagues = mutableSetOf<LocalStorageLeague>()

    /**
     * Sets the coupon to show: the sport's path names it, the market view group is what is
     * fetched.
     */
    fun createFilterModel(path: String?, marketViewGroupId: Int?) {
        filterTag = path ?: marketViewGroupId?.toString()
        this.marketViewGroupId = marketViewGroupId
    }

    /**
     * Loads the coupon set by createFilterModel; without one there is nothing to load.
     */
    override fun fetchData() {
        val groupId = marketViewGroupId ?: return
        val tag = filterTag ?: groupId.toString()
        viewState = ViewState.Loading(Unit)
        disposable(upComingController.response) { events ->
            dataFactory.parseUpcoming(tag)(events)
            postData()
        }
        upComingController.initRequest(groupId)
        upComingController.fetchData()
    }

    override fun postData() {
        viewState = ViewState.Loaded(
            dataFactory.getViewItems(
                selectedFilterTag = filterTag,
                orderingType = DailyCouponDataOrdering.BY_LEAGUE,
                timestampRange = null,
                oddRange = null,
                isCollapsed = { item: CouponLeagueModelItem -> item.localStorageLeague in collapsedLeagues }
            )
        )
    }
}
