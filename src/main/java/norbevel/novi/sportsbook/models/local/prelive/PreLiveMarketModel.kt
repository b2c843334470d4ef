package norbevel.novi.sportsbook.models.local.prelive

/**
 * An entry of the pre-live markets menu (leagues, daily coupon, ...), named by its sysname.
 */
data class PreLiveMarketModel(
    val caption: String?,
    val sysname: String?,
    val marketViewGroupId: Int?,
    val isSelected: Boolean = false
)
