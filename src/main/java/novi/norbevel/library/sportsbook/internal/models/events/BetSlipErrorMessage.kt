package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipHttpErrorSerializer

/**
 * Error body of a rejected bet slip request; the concrete class follows its "$type".
 */
@Serializable(with = BetSlipHttpErrorSerializer::class)
abstract class BetSlipErrorMessage {
    abstract val type: String
}
