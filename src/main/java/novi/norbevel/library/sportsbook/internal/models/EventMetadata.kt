package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Extra facts of an event: the tournament round, and for tennis the court surface (its code and
 * its caption).
 */
@Keep
@Serializable
data class EventMetadata(
    val tournamentRound: String? = null,
    val courtSurface: Int? = null,
    val courtSurfaceText: String? = null
)
