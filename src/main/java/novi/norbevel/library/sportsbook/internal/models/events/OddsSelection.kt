/*
 * Serializable holder for one Price, which @JvmField exposes to Java as a plain field.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class OddsSelection(
    @JvmField val price: Price,
)
