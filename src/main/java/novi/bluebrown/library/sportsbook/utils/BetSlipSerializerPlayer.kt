package novi.bluebrown.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipPlayer
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipPlayerAnonymous
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipPlayerAuthenticated

/**
 * Picks the concrete BetSlipPlayer subclass of a bet slip player from the "$type" field of its JSON object, as
 * BetSlipCominationErrorSerializer does for combination errors. An unknown type fails the decode.
 */
object BetSlipSerializerPlayer : JsonContentPolymorphicSerializer<BetSlipPlayer>(BetSlipPlayer::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BetSlipPlayer> {
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "Anonym" -> BetSlipPlayerAnonymous.serializer()
            "Auth" -> BetSlipPlayerAuthenticated.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
