package norbevel.novi.sportsbook.ui.viewmodels

import androidx.annotation.StringRes
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.BetBuilderModeState
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel

/**
 * A tab of an event page's market filters: a market category, or the fixed ALL and OPENBETS tabs.
 * A tab is the same tab whatever its selection or count, so equality compares the sysname only.
 * The caption comes from the backend; description is a local caption used when it has none.
 */
class MarketFilterViewModel(
    val sysName: String,
    val caption: String?,
    @StringRes val description: Int? = null,
    isFilterSelected: Boolean = false,
    val count: Int? = null
) {
    var selected: Boolean = isFilterSelected

    val isFilterSelected: Boolean
        get() = selected

    /**
     * Same tab as other, compared by sysname only.
     */
    fun reduceEqualsCheck(other: MarketFilterViewModel): Boolean = sysName == other.sysName

    override fun equals(other: Any?): Boolean =
        other is MarketFilterViewModel && reduceEqualsCheck(other)

    override fun hashCode(): Int = sysName.hashCode()

    override fun toString(): String = "MarketFilterViewModel($sysName, selected=$selected)"

    companion object {
        val ALL = MarketFilterViewModel("ALL", null, R.string.filter_all)
        val OPENBETS = MarketFilterViewModel("OPENBETS", null, R.string.open_bets)

        /**
         * ALL first, then one tab per market category of the event (in bet builder mode only the
         * categories that support bet builder), then OPENBETS when the user has open bets on the
         * event, with their count.
         */
        fun createFilters(
            data: EventMarketViewModel,
            openBetsCount: Int?,
            mode: BetBuilderModeState
        ): List<MarketFilterViewModel> {
            val isBetBuilderActive = mode == BetBuilderModeState.BET_BUILDER_ON
            val categories = data.marketCategories.orEmpty()
                .filter { isBetBuilderActive in it && !it.sysname.isNullOrEmpty() }
                .map { MarketFilterViewModel(it.sysname!!, it.caption) }
            val all = categories.firstOrNull { it == ALL }
                ?: MarketFilterViewModel(ALL.sysName, null, ALL.description)
            val filters = mutableListOf(all)
            filters.addAll(categories.filter { it != ALL })
            if ((openBetsCount ?: 0) > 0) {
                filters.add(MarketFilterViewModel(OPENBETS.sysName, null, OPENBETS.description, count = openBetsCount))
            }
            return filters
        }
    }
}
