package novi.bluebrown.library.sportsbook.internal.models.events

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A bet builder selection of a shared slip; type is the payload tag sent as "$type".
 */
@Serializable
data class SelectionShareBetBuilder(
    @SerializedName("\$type")
    @SerialName("\$type")
    val type: String,
    val betContextId: String?,
    val betInstanceStates: List<BetInstanceStateShare>
)
