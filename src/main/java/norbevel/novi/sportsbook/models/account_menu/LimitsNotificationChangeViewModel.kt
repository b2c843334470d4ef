package norbevel.novi.sportsbook.models.account_menu

import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory

/**
 * A pending change of a limit: the new limit, the request id, when it takes effect, the limit
 * subtype, the flow it belongs to, and whether the player must confirm it.
 */
data class LimitsNotificationChangeViewModel(
    val limit: Double?,
    val id: Int?,
    val actionDate: String?,
    val subtype: Int,
    val flowTriggered: DetailsAccountDataFactory.FlowTriggered,
    val takeAction: Boolean?
)
