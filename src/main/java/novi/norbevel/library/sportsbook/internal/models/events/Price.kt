package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Odds as a number and as the text the server formatted for display.
 */
@Serializable
data class Price(
    val value: Double? = null,
    val text: String? = null
)
