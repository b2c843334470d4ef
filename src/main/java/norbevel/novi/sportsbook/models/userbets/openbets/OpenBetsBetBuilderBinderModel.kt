/*
 * Holds the display state of one open bet-builder bet in the open bets list. The secondary
 * constructor maps an OpenBetItemDetail, settle status and live-game data into drawable ids, flags
 * and the shape choice. Lazy properties turn the status and live state into result, visibility and
 * opacity values on first read. clone builds a new instance through copy, which runs the primary
 * constructor again, so shapeAppearance and itemsToPost are recomputed for it.
 */
package norbevel.novi.sportsbook.models.userbets.openbets

import android.view.View
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

data class OpenBetsBetBuilderBinderModel(
    override val liveGameConformer: LiveGameConformer?,
    override var expandStateIcon: Int?,
    val items: List<OpenBetsBetBuilderItemModel>,
    val betContextId: Int?,
    val marketInstanceId: Int?,
    val betStatus: HistoryBetSettleStatus?,
    val competitors: String?,
    val sportsIcon: Int?,
    val expandedBackground: Int,
    var shouldShowItems: Boolean = false,
    val betContextTypeSysname: String?,
    val isBetBuilderCombo: Boolean?,
    val isLastCombo: Boolean?,
) : OpenBetsDefinitionConformer {
    /**
     * Computed once at construction, so assigning shouldShowItems later leaves it unchanged. A
     * combo with isLastCombo null falls through to the shouldShowItems branch.
     */
    val shapeAppearance: ShapeAppearanceType =
        if(isBetBuilderCombo == true && (isLastCombo == true)) {
            ShapeAppearanceType.NORMAL
        } else if (isBetBuilderCombo == true && (isLastCombo == false) ) {
            ShapeAppearanceType.BB_COMBO
        } else {
            if (shouldShowItems) {
                ShapeAppearanceType.NORMAL
            } else {
                ShapeAppearanceType.NO_ROUNDED
            }
        }

    /**
     * A collapsed bet posts an empty list, so no item rows are bound. Like the shape, this is
     * fixed at construction.
     */
    val itemsToPost: List<OpenBetsBetBuilderItemModel> = if (!shouldShowItems) mutableListOf() else items
    /**
     * A null sysname is looked up as an empty string.
     */
    val clickableType = OpenBetType.from(betContextTypeSysname ?: "")

    val betResult: BetResult? by lazy {
        when (betStatus) {
            HistoryBetSettleStatus.WON -> BetResult.Won
            HistoryBetSettleStatus.LOST -> BetResult.Lost
            HistoryBetSettleStatus.RETURN -> BetResult.Void
            else -> null
        }
    }

    val betResultVisibility: Int by lazy {
        // Only UNSETTLED hides the result, so a null status still shows it.
        if (betStatus == HistoryBetSettleStatus.UNSETTLED) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    val liveGameVisibility: Int by lazy {
        if (liveGameConformer?.isLive == true) View.VISIBLE else View.GONE
    }

    val fieldIconVisibility: Int by lazy {
        // INVISIBLE keeps the icon's layout space when the game is not live, unlike
        // liveGameVisibility, which uses GONE.
        if (liveGameConformer?.isLive == true) View.VISIBLE else View.INVISIBLE
    }

    val opacity: Float by lazy {
        // A RETURN status maps to Void, which dims the bet to half opacity.
        return@lazy if (betResult == BetResult.Void) 0.5f else 1f
    }

    private var firstCompetitor: String? = null
    private var secondCompetitor: String? = null

    // Splits "first - second" into two trimmed names and caches them.
    fun getLiveCompetitors(): Pair<String, String>? {
        // Once both names are cached they are reused. If splitting fails, the fields stay null and
        // the split is tried again on every call. For example, "Team A - Team B" gives ("Team A",
        // "Team B"), and "A-B-C" keeps only A and B.
        if (firstCompetitor == null || secondCompetitor == null) {
            val doublePair = this.competitors?.split("-") ?: return null
            if (doublePair.size < 2) return null
            firstCompetitor = doublePair[0].trim()
            secondCompetitor = doublePair[1].trim()
        }
        return Pair(firstCompetitor!!, secondCompetitor!!)
    }

    constructor(
        data: OpenBetItemDetail?,
        betStatus: HistoryBetSettleStatus?,
        items: List<OpenBetsBetBuilderItemModel>,
        liveGameConformer: LiveGameConformer?,
        isExpanded: Boolean,
        isBetBuilderCombo: Boolean = false,
        isLastCombo: Boolean? = null
    ) : this(
        liveGameConformer,
        if (liveGameConformer?.webViewToggle == true) R.drawable.ic_arrow_up_plain else R.drawable.ic_arrow_down_colored,
        items,
        data?.betContextId,
        data?.marketInstanceId,
        betStatus,
        data?.betContextCaption,
        SharedSportBookRepository.getFilterIcon(data?.competitionContextSysname),
        if (liveGameConformer?.webViewToggle == true) R.drawable.ic_field_disabled else R.drawable.ic_filed_enabled,
        isExpanded,
        data?.betContextTypeSysname,
        isBetBuilderCombo,
        isLastCombo
    )

    /**
     * Only the toggle and the two drawables it selects change. All other fields are copied as they
     * are.
     */
    override fun clone(webViewToggle: Boolean): OpenBetsDefinitionConformer {
        return this.copy(
            liveGameConformer = liveGameConformer?.copy(webViewToggle = webViewToggle),
            expandStateIcon = if (webViewToggle) R.drawable.ic_arrow_up_plain else R.drawable.ic_arrow_down_colored,
            expandedBackground = if (webViewToggle) R.drawable.ic_field_disabled else R.drawable.ic_filed_enabled
        )
    }
}
