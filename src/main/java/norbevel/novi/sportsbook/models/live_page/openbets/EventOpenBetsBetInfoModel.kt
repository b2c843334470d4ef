package norbevel.novi.sportsbook.models.live_page.openbets

/**
 * The info row of an open bet on an event page: its placement date and its "#id".
 */
data class EventOpenBetsBetInfoModel(
    val betId: Int,
    val date: String,
    val openBetID: String
)
