/*
 * Chooses which BetSlipErrors subtype a JSON object decodes into by reading its "$type" string.
 * kotlinx.serialization then runs the returned subtype serializer over the whole element. It maps
 * thirteen tag names, including an explicit "Unknown" tag that has its own subtype. Any other tag,
 * or a missing one, throws instead of falling back to Unknown.
 */
package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.norbevel.library.sportsbook.internal.models.events.AllSinglesOrAMultiple
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipErrors
import novi.norbevel.library.sportsbook.internal.models.events.EmptySelections
import novi.norbevel.library.sportsbook.internal.models.events.FailedCombinations
import novi.norbevel.library.sportsbook.internal.models.events.FundsLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.MaxSelections
import novi.norbevel.library.sportsbook.internal.models.events.MustLogin
import novi.norbevel.library.sportsbook.internal.models.events.NotEnoughFunds
import novi.norbevel.library.sportsbook.internal.models.events.NothingToSubmit
import novi.norbevel.library.sportsbook.internal.models.events.PlayerDepositLimitUndefined
import novi.norbevel.library.sportsbook.internal.models.events.PlayerStakeLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.PlayerSuspended
import novi.norbevel.library.sportsbook.internal.models.events.TimeLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.Unknown

/**
 * Use this object wherever a BetSlipErrors value comes back from the server, so the concrete error
 * class follows the payload's tag. Adding a server error kind means adding both a model class and
 * a branch here.
 */
object BetSlipErrorSerializer :
    JsonContentPolymorphicSerializer<BetSlipErrors>(BetSlipErrors::class) {

    /**
     * The element must be a JSON object, because jsonObject throws on arrays and primitives. A
     * "$type" value that is not a primitive also throws, inside jsonPrimitive.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BetSlipErrors> {
        // The tag is compared as plain text with no prefix. For example,
        // {"$type":"NotEnoughFunds"} picks NotEnoughFunds.serializer(), and {"$type":"Unknown"}
        // picks Unknown.serializer(). {"$type":"Betslip.MaxSelections"} matches nothing here and
        // throws, because that prefixed form is handled only by the HTTP error serializer.
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "MaxSelections" -> MaxSelections.serializer()
            "NotEnoughFunds" -> NotEnoughFunds.serializer()
            "PlayerDepositLimitUndefined" -> PlayerDepositLimitUndefined.serializer()
            "MustLogin" -> MustLogin.serializer()
            "EmptySelections" -> EmptySelections.serializer()
            "NothingToSubmit" -> NothingToSubmit.serializer()
            "AllSinglesOrAMultiple" -> AllSinglesOrAMultiple.serializer()
            "PlayerSuspended" -> PlayerSuspended.serializer()
            "TimeLimitViolation" -> TimeLimitViolation.serializer()
            "FundsLimitViolation" -> FundsLimitViolation.serializer()
            "Unknown" -> Unknown.serializer()
            "FailedCombinations" -> FailedCombinations.serializer()
            "PlayerStakeLimitViolation" -> PlayerStakeLimitViolation.serializer()
            else -> throw Exception("ERROR: No Serializer found. Serialization failed.")
        }
    }
}
