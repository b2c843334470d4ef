package norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import norbevel.novi.common_views.LoadingComposable
import norbevel.novi.compose_arch_module.BaseViewFactory
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.models.casino.models.ActionButtonOffer
import norbevel.novi.sportsbook.pipelines.CasinoCalendarPipeLines
import norbevel.novi.sportsbook.ui.viewmodels.casino.CasinoCalendarViewItem

/**
 * Draws the casino calendar: its title and, per day, the offer with its action. A tap on a day
 * reports the day; a tap on an available day's action reports the action with the day's date.
 */
class CasinoCalendarViewFactory(pipelines: CasinoCalendarPipeLines) :
    BaseViewFactory<CasinoCalendarPipeLines, CasinoCalendarViewItem>(pipelines) {

    @Composable
    override fun handleState(viewstate: ViewState<CasinoCalendarViewItem>) {
        when (viewstate) {
            is ViewState.Loading -> LoadingComposable()
            is ViewState.Error -> OfferError()
            is ViewState.Loaded -> {
                val calendar = viewstate.result.calendar
                LazyColumn {
                    item { OfferTitle(calendar.title) }
                    items(calendar.days.orEmpty()) { day ->
                        OfferLink(day.title ?: day.date) { day.day?.let { pipelines.clickedCalendar.postValue(it) } }
                        OfferText(null, day.description)
                        OfferButton(day.actionName, enabled = day.isAvailable == true) {
                            pipelines.selectedCalendarAction.postValue(
                                ActionButtonOffer(day.actionName, day.actionLink) to day.date.orEmpty()
                            )
                        }
                    }
                }
            }
        }
    }
}
