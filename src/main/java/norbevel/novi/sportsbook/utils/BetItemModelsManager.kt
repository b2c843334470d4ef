/*
 * Builds functions that turn a list of event markets into rows of odds view models, one builder
 * each for pre-live, live in-play and special live odds. Each builder captures an optional set of
 * market sysname and caption pairs plus a bet item transformation, and returns a lambda applied
 * later to a market list. With no set, only the first market is wrapped, without a caption; with a
 * set, one wrapper is produced per entry in the set's iteration order.
 */
package norbevel.novi.sportsbook.utils

import norbevel.novi.sportsbook.models.local.MarketTunerSysnameCaption
import norbevel.novi.sportsbook.models.wrappers.LiveBetItemWrapperModel
import norbevel.novi.sportsbook.models.wrappers.PreLiveBetItemWrapperModel
import norbevel.novi.sportsbook.models.wrappers.SpecialLiveBetItemWrapperModel
import norbevel.novi.sportsbook.ui.views.LiveInPlayOddViewModel
import norbevel.novi.sportsbook.ui.views.LiveOddViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModel
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.EventsMarketOddsModel

fun manageBetItemModels(betTypeSyNames: Set<MarketTunerSysnameCaption>?,
                        betItemToOddsTransformation: (BetItem) -> PreliveOddViewModel,
                        isSpecialCompetition: Boolean = false
): (marketsList: List<EventsMarketOddsModel>) -> ArrayList<PreLiveBetItemWrapperModel> {
    return { marketsList ->
        val preLiveBetItemWrapperList = arrayListOf<PreLiveBetItemWrapperModel>()
        // With no set, every market after the first is ignored. A null or empty first market gives
        // an empty list, unless isSpecialCompetition is true, which adds a single wrapper with
        // null odds and no caption.
        if (betTypeSyNames == null)
            with(marketsList.firstOrNull()?.betItems) {
                if (!this.isNullOrEmpty()) {
                    // The list is still empty here, so inserting at index 0 has the same result as
                    // appending.
                    preLiveBetItemWrapperList.add(0, PreLiveBetItemWrapperModel(this.map(betItemToOddsTransformation), null))
                } else if (isSpecialCompetition) {
                    val addItem = PreLiveBetItemWrapperModel(null, null)
                    preLiveBetItemWrapperList.add(addItem)
                }
            }
        else
            betTypeSyNames.forEach { betItemSyName ->
                marketsList.firstOrNull { it.betTypeSysname == betItemSyName.marketSysname }?.run {
                    // Only the first market whose betTypeSysname matches is used, so duplicate
                    // markets are dropped; for a set [A, B] and markets [B], the result is [null
                    // odds with A's caption, B's odds with B's caption].
                    val addItem = PreLiveBetItemWrapperModel(
                            betItems.map(betItemToOddsTransformation),
                            betItemSyName.caption
                    )
                    preLiveBetItemWrapperList.add(addItem)
                } ?: run {
                    // A missing market still yields a captioned entry with null odds, so the
                    // output size equals the set size.
                    val addItem = PreLiveBetItemWrapperModel(null, betItemSyName.caption)
                    preLiveBetItemWrapperList.add(addItem)
                }
            }

        preLiveBetItemWrapperList
    }
}

fun manageBetItemModelsLive(betTypeSyNames: Set<MarketTunerSysnameCaption>?,
                            betItemToOddsTransformation: (BetItem) -> LiveInPlayOddViewModel
): (marketsList: List<EventsMarketOddsModel>) -> ArrayList<LiveBetItemWrapperModel> {
    return { marketsList ->
        val liveBetItemWrapperList = arrayListOf<LiveBetItemWrapperModel>()
        if (betTypeSyNames == null)
            with(marketsList.firstOrNull()) {
                // Unlike the pre-live builder, exactly one wrapper is always added here: odds are
                // null when there is no first market, and empty when its bet items are empty.
                val addItem = LiveBetItemWrapperModel(
                        this?.betItems?.map(betItemToOddsTransformation),
                        null
                )
                liveBetItemWrapperList.add(addItem)
            }
        else
            betTypeSyNames.forEach { betItemSyName ->
                marketsList.firstOrNull { it.betTypeSysname == betItemSyName.marketSysname }?.run {
                    val addItem = LiveBetItemWrapperModel(
                            betItems.map(betItemToOddsTransformation),
                            betItemSyName.caption
                    )
                    liveBetItemWrapperList.add(addItem)
                } ?: run {
                    val addItem = LiveBetItemWrapperModel(null, betItemSyName.caption)
                    liveBetItemWrapperList.add(addItem)
                }
            }

        liveBetItemWrapperList
    }
}

fun manageBetItemModelsLiveSpecial(betTypeSyNames: Set<MarketTunerSysnameCaption>?,
                                   betItemToOddsTransformation: (BetItem) -> LiveOddViewModel
): (marketsList: List<EventsMarketOddsModel>) -> ArrayList<SpecialLiveBetItemWrapperModel> {
    return { marketsList ->
        val liveBetItemWrapperList = arrayListOf<SpecialLiveBetItemWrapperModel>()
        if (betTypeSyNames == null)
            with(marketsList.firstOrNull()?.betItems) {
                // There is no placeholder here: a missing first market, or one with no bet items,
                // gives an empty result.
                if (!this.isNullOrEmpty()) {
                    val addItem = SpecialLiveBetItemWrapperModel(this.map(betItemToOddsTransformation), null)
                    liveBetItemWrapperList.add(0, addItem)
                }
            }

        else
            betTypeSyNames.forEach { betItemSyName ->
                marketsList.firstOrNull { it.betTypeSysname == betItemSyName.marketSysname }?.run {
                    val addItem = SpecialLiveBetItemWrapperModel(
                            betItems.map(betItemToOddsTransformation),
                            betItemSyName.caption
                    )
                    liveBetItemWrapperList.add(addItem)
                } ?: run {
                    // As in the other builders, an unmatched entry keeps its caption with null
                    // odds.
                    val addItem = SpecialLiveBetItemWrapperModel(null, betItemSyName.caption)
                    liveBetItemWrapperList.add(addItem)
                }
            }

        liveBetItemWrapperList
    }
}
