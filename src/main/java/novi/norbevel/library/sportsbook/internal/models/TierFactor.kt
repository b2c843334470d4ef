package novi.norbevel.library.sportsbook.internal.models

import kotlinx.serialization.Serializable

/**
 * One band of a progressive tax: the part of an amount between from and to (no upper end when
 * to is null) is taxed at factor, e.g. 0.15 for 15%.
 */
@Serializable
data class TierFactor(
    val from: Double? = null,
    val to: Double? = null,
    val factor: Double? = null
)
