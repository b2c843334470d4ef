package norbevel.novi.sportsbook.models.local

/**
 * A market picked in the market tuner: the sysname of its bet type and the caption of its column.
 */
data class MarketTunerSysnameCaption(
    val marketSysname: String,
    val caption: String?
)
