package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Outside providers that cover an event; flashbets lists the Kero flash bets entries.
 */
@Keep
@Serializable
data class EventProviders(
    val flashbets: List<EventProvider>? = null
)
