package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Stakes may go on the singles or on a multiple, not both.
 */
@Serializable
data class AllSinglesOrAMultiple(
    override val type: String = "AllSinglesOrAMultiple"
) : BetSlipErrors()
