package norbevel.novi.betrequestmodule.ui.models

/**
 * The match a bet request is about, when the form was opened from a match.
 */
data class BetRequestMatchModel(
    val eventId: Int?,
    val eventName: String?,
    val competitionName: String? = null
)
