/*
 * Describes one bet-builder selection on a bet slip as a kotlinx-serializable data class that
 * overrides the shared Selection fields and adds bet instance states and prices.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.BetSlipSelectionErrorSerializer
import novi.norbevel.library.sportsbook.utils.CompetitorsCaptionSerializer

/**
 * The four context fields have no defaults, so each must be passed even when null; captions and
 * each error element are handled by their own serializers.
 */
@Serializable
data class BetSlipSelectionBetBuilder
(

    override val type: String = "BetBuilder",
    override val id : String = "",
    override val betContextId : String?,
    override val betContextCaption : String?,
    override val competitionContextSysname : String?,
    override val betContextTypeSysname : String?,
    override val isActive: Boolean = false,
    override val isBanker : Boolean = false,
    @Serializable(with = CompetitorsCaptionSerializer::class)
    override val competitorsCaptions : CompetitorsCaptions? = null,
    val betInstanceStates: ArrayList<BetInstanceState>? = null,
    override val errors: ArrayList<@Serializable(with = BetSlipSelectionErrorSerializer::class) BetSlipSelectionError>? = null,
    val prices : Prices? = null

) : Selection()
