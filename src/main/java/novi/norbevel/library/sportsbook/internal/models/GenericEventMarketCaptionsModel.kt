package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The caption of one market column of a sport's listing and the market it shows.
 */
@Keep
@Serializable
data class GenericEventMarketCaptionsModel(
    val marketSysname: String? = null,
    val caption: String? = null
)
