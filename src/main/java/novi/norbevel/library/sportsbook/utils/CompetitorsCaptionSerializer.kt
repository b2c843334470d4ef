package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.CompetitorsCaptionEmpty
import novi.norbevel.library.sportsbook.internal.models.events.CompetitorsCaptions

/**
 * Picks the concrete CompetitorsCaptions subclass of a competitors caption from the "$type" field of its JSON object, as
 * BetSlipCominationErrorSerializer does for combination errors. An unknown type fails the decode.
 */
object CompetitorsCaptionSerializer : JsonContentPolymorphicSerializer<CompetitorsCaptions>(CompetitorsCaptions::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<CompetitorsCaptions> {
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "Empty" -> CompetitorsCaptionEmpty.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
