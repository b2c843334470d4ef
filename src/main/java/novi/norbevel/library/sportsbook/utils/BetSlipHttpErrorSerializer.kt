/*
 * Turns a bet slip HTTP error body into the matching BetSlipErrorMessage subtype by switching on
 * its "$type" string. It returns that subtype's serializer, which decodes the same JSON object.
 * Most tags carry a "Betslip." prefix, but "AnonymousPlayer" is matched without one. Anything
 * unmatched ends decoding with an exception.
 */
package novi.norbevel.library.sportsbook.utils

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

import novi.bluebrown.library.sportsbook.internal.models.events.AnonymousPlayer
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderMarketNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderMaxItems
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderNotCombined
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipErrorMessage
import novi.norbevel.library.sportsbook.internal.models.events.FreeBetNotAvailable
import novi.norbevel.library.sportsbook.internal.models.events.IncompatibleHandlingOption
import novi.norbevel.library.sportsbook.internal.models.events.IncompatibleStateError
import novi.norbevel.library.sportsbook.internal.models.events.InvalidFreeBetCombination
import novi.norbevel.library.sportsbook.internal.models.events.MaxBetBuilderSelections
import novi.norbevel.library.sportsbook.internal.models.events.MaxSelectionsBetSlip
import novi.bluebrown.library.sportsbook.internal.models.events.NotFoundError

/**
 * Attach this object to BetSlipErrorMessage values parsed from HTTP responses. Each tag maps to
 * exactly one subtype, so a new server error needs a new branch before it can decode.
 */
object BetSlipHttpErrorSerializer :
    JsonContentPolymorphicSerializer<BetSlipErrorMessage>(BetSlipErrorMessage::class) {

    /**
     * Called once per decoded element. Non-object input throws inside jsonObject, before any
     * branch is tried.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<BetSlipErrorMessage> {
        // "Betslip.MaxSelections" goes to MaxSelectionsBetSlip, not to the MaxSelections class
        // used by BetSlipErrorSerializer. "Betslip.NotFound" and "Betslip.IncompatibleState" go to
        // classes whose names end in Error. Matching is exact, so "MaxSelections" without the
        // prefix fails.
        return when (element.jsonObject["\$type"]?.jsonPrimitive?.content) {
            "Betslip.InvalidFreeBetCombination" -> InvalidFreeBetCombination.serializer()
            "Betslip.IncompatibleHandlingOption" -> IncompatibleHandlingOption.serializer()
            "Betslip.FreeBetNotAvailable" -> FreeBetNotAvailable.serializer()
            "AnonymousPlayer" -> AnonymousPlayer.serializer()
            "Betslip.MaxSelections" -> MaxSelectionsBetSlip.serializer()
            "Betslip.BetBuilderNotCombined" -> BetBuilderNotCombined.serializer()
            "Betslip.BetBuilderMaxItems" -> BetBuilderMaxItems.serializer()
            "Betslip.NotFound" -> NotFoundError.serializer()
            "Betslip.BetBuilderMarketNotSupported" -> BetBuilderMarketNotSupported.serializer()
            "Betslip.MaxBetBuilderSelections" -> MaxBetBuilderSelections.serializer()
            "Betslip.IncompatibleState" -> IncompatibleStateError.serializer()
            else -> {
                // This is reached for an unlisted tag or a missing "$type" key. The plain
                // Exception aborts the whole decode, so a caller must catch it to survive unknown
                // server errors.
                throw Exception("ERROR: No Serializer found. Serialization failed.")
            }
        }
    }
}
