/*
 * During kotlinx decoding, the library asks this object which serializer fits each bet slip
 * element and then decodes that element with the returned one, so exactly seven "$type" values can
 * produce a BetSlipType.
 */
package novi.bluebrown.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipType
import novi.norbevel.library.sportsbook.internal.models.events.DelayedBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.EmptyBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.ErrorBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.ErrorHandling
import novi.norbevel.library.sportsbook.internal.models.events.InputBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.ReceiptBetSlip
import novi.norbevel.library.sportsbook.internal.models.events.Referral

/**
 * Picks the concrete BetSlipType subclass of a bet slip state from the "$type" field of its JSON object, as
 * BetSlipCominationErrorSerializer does for combination errors. An unknown type fails the decode.
 */
object BetSlipSerializer : JsonContentPolymorphicSerializer<BetSlipType>(BetSlipType::class) {

    /**
     * Reads only the discriminator and no other field, so two objects with the same "$type" always
     * get the same subclass; element must be a JSON object, otherwise jsonObject throws before any
     * branch is tried.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BetSlipType> {
        // The backslash stops Kotlin from treating $type as a template, so the key looked up is
        // literally "$type"; matching is exact and case-sensitive, so "input", a missing key or a
        // JSON null (content "null") falls to the else branch and throws.
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "Empty" -> EmptyBetSlip.serializer()
            "Input" -> InputBetSlip.serializer()
            "Error" -> ErrorBetSlip.serializer()
            "Delayed" -> DelayedBetSlip.serializer()
            "Receipt" -> ReceiptBetSlip.serializer()
            "ErrorHandling" -> ErrorHandling.serializer()
            "Referral" -> Referral.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
