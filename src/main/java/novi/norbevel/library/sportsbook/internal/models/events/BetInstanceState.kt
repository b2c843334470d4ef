/*
 * Holds one bet instance's market identifiers, captions and three odds snapshots, with every field
 * nullable.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The generated serializer needs OddsSelection to be serializable too.
 */
@Serializable
data class BetInstanceState(
    val betInstanceId: String?,
    val marketInstanceId: String?,
    val marketId: Int?,
    val offerBetCaption: String?,
    val offerCaption: String?,
    val selectedOdds: OddsSelection?,
    val previousSelectedOdds: OddsSelection?,
    val currentOdds: OddsSelection?
)
