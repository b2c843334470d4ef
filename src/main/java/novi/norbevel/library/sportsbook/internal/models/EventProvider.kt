package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One provider entry: the provider's own id of the event.
 */
@Keep
@Serializable
data class EventProvider(
    val eventId: String? = null
)
