package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Price boost of a combination: factor multiplies the returns, amount caps the boost.
 */
@Serializable
data class Bonus(
    val amount: Double? = null,
    val factor: Double? = null
)
