package norbevel.novi.sportsbook.models.local

/**
 * The related events dropdown of a live event: the sport it lists and its rows.
 */
data class EventDropDownModel(
    val eventSysName: String,
    val items: List<Any>
)
