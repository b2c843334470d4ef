package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipSelectionErrorSerializer
import novi.norbevel.library.sportsbook.utils.CompetitorsCaptionSerializer

/**
 * A selection of one bet instance; betInstanceState carries its odds.
 */
@Serializable
data class BetSlipSelectionSingle(
    override val type: String = "Single",
    override val id: String = "",
    override val betContextId: String? = null,
    override val betContextCaption: String? = null,
    override val competitionContextSysname: String? = null,
    override val betContextTypeSysname: String? = null,
    override val isActive: Boolean = false,
    override val isBanker: Boolean = false,
    @Serializable(with = CompetitorsCaptionSerializer::class)
    override val competitorsCaptions: CompetitorsCaptions? = null,
    val betInstanceState: BetInstanceState? = null,
    val betContextState: BetContextState? = null,
    override val errors: ArrayList<@Serializable(with = BetSlipSelectionErrorSerializer::class) BetSlipSelectionError>? = null
) : Selection()
