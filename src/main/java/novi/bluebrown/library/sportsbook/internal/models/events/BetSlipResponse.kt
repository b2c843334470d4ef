/*
 * Holds a bet slip that arrives as a SignalR response, with its id, state, player, context modes
 * and settings, and carries annotations for both kotlinx.serialization and Gson.
 */
package novi.bluebrown.library.sportsbook.internal.models.events

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import novi.bluebrown.library.signalr.io.SignalRResponse
import novi.bluebrown.library.sportsbook.utils.BetSlipSerializer
import novi.bluebrown.library.sportsbook.utils.BetSlipSerializerPlayer
import novi.norbevel.library.sportsbook.internal.models.events.BetContextMode
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipPlayer
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipType

/**
 * The custom serializers on state and player apply only when decoding with kotlinx.serialization,
 * and since no property has a default, that decoding needs every key present.
 */
@Serializable
data class BetSlipResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("state")
    @Serializable(with = BetSlipSerializer::class)
    val state: BetSlipType,
    @Serializable(with = BetSlipSerializerPlayer::class)
    val player: BetSlipPlayer,
    val betContextModes: ArrayList<BetContextMode>,
    val settings: BetSlipSettings
) : SignalRResponse()
