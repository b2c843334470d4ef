package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.utils.extensions.getLeague
import novi.norbevel.library.sportsbook.internal.models.LiveDataTypes
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel

/**
 * The league line of the event header (region, competition, round); tennis events also show the
 * court surface.
 */
internal class LeagueLabel : (EventMarketViewModel) -> String {
    override fun invoke(event: EventMarketViewModel): String =
        event.getLeague(isTennisLeague = event.eventSysname == LiveDataTypes.TENNIS_SINGLES_MATCH.toString())
}
