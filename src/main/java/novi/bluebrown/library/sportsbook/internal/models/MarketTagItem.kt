package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A tag (such as zero margin or enhanced) that a market carries.
 */
@Keep
@Serializable
data class MarketTagItem(
    val marketId: Int? = null,
    val tag: String? = null
)
