package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The event a live page showed when it ended or was cancelled.
 */
@Keep
@Serializable
data class EventCancellationDataModel(
    val betContextId: Int?,
    val caption: String?
)
