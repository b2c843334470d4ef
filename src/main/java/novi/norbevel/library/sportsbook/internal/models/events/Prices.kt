/*
 * Serializable pair holding a current and a previous Price, both required and non-null.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class Prices(
    @JvmField val current: Price,
    @JvmField val previous: Price,
)
