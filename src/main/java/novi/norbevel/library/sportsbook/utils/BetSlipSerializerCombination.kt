package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.Combination

/**
 * Picks the concrete Combination subclass of a combination from the "$type" field of its JSON object, as
 * BetSlipCominationErrorSerializer does for combination errors. An unknown type fails the decode.
 */
object BetSlipSerializerCombination : JsonContentPolymorphicSerializer<Combination>(Combination::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Combination> {
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "Single" -> BetSlipCombinationSingle.serializer()
            "Accumulator" -> BetSlipCombinationAccumulator.serializer()
            "System" -> BetSlipCombinationSystem.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
