package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**The time a betslip has to delay.*/
@Serializable
internal data class TotalDelayBetSlip(
    @JvmField val hours: Int,
    @JvmField val minutes: Int?,
    @JvmField val seconds: Int?
)
