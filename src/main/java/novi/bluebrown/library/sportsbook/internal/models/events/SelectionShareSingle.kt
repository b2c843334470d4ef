package novi.bluebrown.library.sportsbook.internal.models.events

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single selection of a shared slip; type is the payload tag sent as "$type".
 */
@Serializable
data class SelectionShareSingle(
    @SerializedName("\$type")
    @SerialName("\$type")
    val type: String,
    val betContextId: String?,
    val betInstanceState: BetInstanceStateShare
)
