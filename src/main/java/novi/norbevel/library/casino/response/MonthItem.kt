package novi.norbevel.library.casino.response

import kotlinx.serialization.Serializable
import novi.bluebrown.library.casino.response.MonthItemInfo

/**
 * One tournament. startDate and endDate are ISO-8601 date-times; providerImage is the game
 * provider's logo.
 */
@Serializable
data class MonthItem(
    val title: String? = null,
    val gameSysname: String? = null,
    val backgroundImage: String? = null,
    val providerImage: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val info: MonthItemInfo? = null
)
