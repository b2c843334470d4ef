/*
 * Builds a match row of a special league coupon from an event model that may be null. The
 * secondary constructor reads every field from the model: missing competitor names become empty
 * strings and isLive becomes false. Odds come from manageBetItemModelsLiveSpecial over the event's
 * markets and the picked bet type sysnames, and market tags go through MatchMarketHelper.
 */
package norbevel.novi.sportsbook.models.local.prelive

import android.view.View
import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.wrappers.SpecialLiveBetItemWrapperModel
import norbevel.novi.sportsbook.utils.MatchMarketHelper
import norbevel.novi.sportsbook.utils.manageBetItemModelsLiveSpecial
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import norbevel.novi.sportsbook.ui.views.LiveOddViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionEventsBetViewItemModel
import novi.norbevel.library.sportsbook.internal.models.hasStream

/**
 * A match row of a special league coupon: teams, start time and the odds of its market columns.
 */
data class SpecialMatchModelItem(
    val eventBetContextId: Int?,
    val teamHome: String?,
    val teamAway: String?,
    val time: String?,
    val isLive: Boolean,
    val hasStream: Boolean,
    val hasBetContextInfo: Boolean,
    val betItemModels: List<SpecialLiveBetItemWrapperModel>?,
    val marketTags: Pair<Int?, Int?>?
) {
    /**
     * Declared in the body, so it takes no part in the data class's equals, hashCode or copy.
     */
    var tooltipText: List<String>? = null

    /**
     * The constructor from an event model always passes false, so rows built that way keep the
     * tooltip gone.
     */
    val tooltipVisibility: Int get() = if (hasBetContextInfo) View.VISIBLE else View.GONE

    /**
     * In the event constructor, hasStream comes from the model's live streaming countries.
     */
    val streamVisibility: Int get() = if (hasStream) View.VISIBLE else View.GONE

    /**
     * A simple caption, when the event has one, replaces the home team name.
     */
    constructor(
        model: CompetitionEventsBetViewItemModel?,
        betItemToOddsTransformation: (BetItem) -> LiveOddViewModel,
        betTypeSysNames: Set<MarketTunerSysnameCaption>?
    ) : this(
        eventBetContextId = model?.eventBetContextId,
        teamHome = model?.additionalCaptions?.simpleCaption?.caption
            ?: model?.additionalCaptions?.twoCompetitors?.competitor1.orEmpty(),
        teamAway = model?.additionalCaptions?.twoCompetitors?.competitor2.orEmpty(),
        time = model?.startDate,
        isLive = model?.isLive ?: false,
        hasStream = model?.liveStreamingCountries.hasStream(),
        hasBetContextInfo = false,
        betItemModels = model?.markets?.let { manageBetItemModelsLiveSpecial(betTypeSysNames, betItemToOddsTransformation)(it) },
        marketTags = MatchMarketHelper.getMatchMarket()(model?.marketTags?.mapNotNull { it.tag })
    )
}
