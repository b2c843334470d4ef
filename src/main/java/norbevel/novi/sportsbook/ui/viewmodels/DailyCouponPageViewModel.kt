package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import novi.norbevel.library.sportsbook.controllers.DailyCouponLocationSubItemsController

/**
 * View model of the daily coupon page: the daily coupon's locations.
 */
class DailyCouponPageViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    private val subItemsController by lazy { DailyCouponLocationSubItemsController() }

    override fun fetchData() {
        disposable(subItemsController.response) {
            viewState = ViewState.Loaded(it.toList())
        }
        subItemsController.fetchData()
    }

    /**
     * Reloads the daily coupon, e.g. after the session changed.
     */
    fun refreshLocalData() {
        fetchData()
    }
}
