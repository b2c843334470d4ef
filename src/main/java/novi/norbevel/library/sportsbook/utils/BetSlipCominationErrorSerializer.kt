/*
 * Decodes a JSON object into the right BetSlipCombinationError subtype. It reads the object's
 * "$type" string and hands back that subtype's generated serializer, which then decodes the same
 * element. Only decoding is steered here. A tag that is not listed stops decoding with an
 * exception.
 */
package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.AboveMaxPayout
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinAmount
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinCost
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinPrice
import novi.norbevel.library.sportsbook.internal.models.events.BetInstanceLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationError
import novi.norbevel.library.sportsbook.internal.models.events.FailedSelections
import novi.norbevel.library.sportsbook.internal.models.events.InactiveSelections
import novi.norbevel.library.sportsbook.internal.models.events.InvalidAmount
import novi.norbevel.library.sportsbook.internal.models.events.NotCombinedSelections
import novi.norbevel.library.sportsbook.internal.models.events.RestrictedSingle

/**
 * Register this object as the serializer for BetSlipCombinationError fields or lists that should
 * decode by tag. Each new subtype needs its own branch in selectDeserializer.
 */
object BetSlipCominationErrorSerializer :
    JsonContentPolymorphicSerializer<BetSlipCombinationError>(BetSlipCombinationError::class) {

    /**
     * A non-object element makes jsonObject throw before any tag is read. A "$type" that is an
     * object or array makes jsonPrimitive throw.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BetSlipCombinationError> {
        // The key is the literal "$type", since the backslash only stops string templating.
        // Matching is exact and case-sensitive. For example, {"$type":"BelowMinPrice",...} yields
        // BelowMinPrice.serializer(), while "belowMinPrice" or a missing key falls to the else
        // branch and throws.
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "RestrictedSingle" -> RestrictedSingle.serializer()
            "NotCombinedSelections" -> NotCombinedSelections.serializer()
            "InvalidAmount" -> InvalidAmount.serializer()
            "BelowMinPrice" -> BelowMinPrice.serializer()
            "BetInstanceLimitViolation" -> BetInstanceLimitViolation.serializer()
            "BelowMinCost" -> BelowMinCost.serializer()
            "BelowMinAmount" -> BelowMinAmount.serializer()
            "FailedSelections" -> FailedSelections.serializer()
            "AboveMaxPayout" -> AboveMaxPayout.serializer()
            "InactiveSelections" -> InactiveSelections.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
