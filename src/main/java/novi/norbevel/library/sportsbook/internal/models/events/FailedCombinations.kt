package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The combinations listed failed; their own errors tell why.
 */
@Serializable
data class FailedCombinations(
    override val type: String = "FailedCombinations",
    val combinationIds: ArrayList<String>? = null
) : BetSlipErrors()
