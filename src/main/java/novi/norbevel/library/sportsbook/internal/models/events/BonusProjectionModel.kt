/*
 * Serializable holder pairing a selection count and bonus factor with a minimum Price; any field
 * may be null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class BonusProjectionModel(
    val selectionsCount: Int?,
    val bonusFactor: Double?,
    val minimumPrice: Price?
)
