/*
 * Exposes the calendar's events as SingleLiveEvent fields: a chosen action button offer paired
 * with a String, and a clicked calendar given as an Int.
 */
package norbevel.novi.sportsbook.pipelines

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.models.casino.models.ActionButtonOffer

class CasinoCalendarPipeLines : PipelinesConformer {

    val selectedCalendarAction: SingleLiveEvent<Pair<ActionButtonOffer, String>> =
        SingleLiveEvent()

    val clickedCalendar: SingleLiveEvent<Int> = SingleLiveEvent()
}
