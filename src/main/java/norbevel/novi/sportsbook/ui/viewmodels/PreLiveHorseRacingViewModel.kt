package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.local.prelive.FilterModel

/**
 * View model of the pre-live horse racing screen; it shows the races of the selected tab.
 */
class PreLiveHorseRacingViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    var selectedFilter: FilterModel? = null
        private set

    /**
     * Sets the horse racing tab the screen opens with.
     */
    fun selectFilter(filter: FilterModel?) {
        selectedFilter = filter
    }
}
