package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The selections of a slip to share, singles and bet builders apart.
 */
@Serializable
data class BetSlipShareDataModel(
    val singles: List<SelectionShareSingle>,
    val betBuilders: List<SelectionShareBetBuilder>
)
