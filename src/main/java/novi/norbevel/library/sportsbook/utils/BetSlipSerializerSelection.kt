package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.Selection

/**
 * Picks the concrete Selection subclass of a selection from the "$type" field of its JSON object, as
 * BetSlipCominationErrorSerializer does for combination errors. An unknown type fails the decode.
 */
object BetSlipSerializerSelection : JsonContentPolymorphicSerializer<Selection>(Selection::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Selection> {
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "Single" -> BetSlipSelectionSingle.serializer()
            "BetBuilder" -> BetSlipSelectionBetBuilder.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
