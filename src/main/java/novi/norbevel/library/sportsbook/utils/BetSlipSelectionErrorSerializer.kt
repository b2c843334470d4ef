/*
 * Maps the "$type" discriminator of a selection error onto eleven concrete serializers.
 * kotlinx.serialization calls selectDeserializer first and then decodes the same element with the
 * strategy it returns.
 */
package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderItemsCount
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderMarketsNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderPriceNotAvailable
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderRedundantBetInstances
import novi.norbevel.library.sportsbook.internal.models.events.BetContextInactive
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionError
import novi.norbevel.library.sportsbook.internal.models.events.NotReady
import novi.norbevel.library.sportsbook.internal.models.events.NotSynchronized
import novi.norbevel.library.sportsbook.internal.models.events.OfferSuspended
import novi.norbevel.library.sportsbook.internal.models.events.OfferWithdrawn
import novi.norbevel.library.sportsbook.internal.models.events.PriceChanged

/**
 * Picks the concrete BetSlipSelectionError subclass of a selection error from the "$type" field of its JSON object, as
 * BetSlipCominationErrorSerializer does for combination errors. An unknown type fails the decode.
 */
object BetSlipSelectionErrorSerializer : JsonContentPolymorphicSerializer<BetSlipSelectionError>(BetSlipSelectionError::class) {

    /**
     * Only inspects the element and leaves the decoding to the chosen serializer. jsonObject
     * throws IllegalArgumentException when the element is not a JSON object, such as an array or a
     * bare string, before any type is matched.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BetSlipSelectionError> {
        // The backslash keeps "$type" literal rather than a string template. Matching is exact and
        // case-sensitive. A missing key gives null and a JSON null gives the text "null", and both
        // reach the else branch. A new selection error type needs its own branch here, or every
        // payload that carries it fails to decode.
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "OfferWithdrawn" -> OfferWithdrawn.serializer()
            "OfferSuspended" -> OfferSuspended.serializer()
            "PriceChanged" -> PriceChanged.serializer()
            "NotSynchronized" -> NotSynchronized.serializer()
            "NotReady" -> NotReady.serializer()
            "BetContextInactive" -> BetContextInactive.serializer()
            "BetBuilderNotSupported" -> BetBuilderNotSupported.serializer()
            "BetBuilderPriceNotAvailable" -> BetBuilderPriceNotAvailable.serializer()
            "BetBuilderItemsCount" -> BetBuilderItemsCount.serializer()
            "BetBuilderMarketsNotSupported" -> BetBuilderMarketsNotSupported.serializer()
            "BetBuilderRedundantBetInstances" -> BetBuilderRedundantBetInstances.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
