package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * A locked time slot as HHMM numbers, e.g. from 900 to 1730. 0 to 0 (or to 2400) is the whole day.
 */
@Serializable
data class LimitTimeSlotsResponse(
    val from: Int? = null,
    val to: Int? = null
)
