package norbevel.novi.sportsbook.models.userbets

import java.util.Date

/**
 * The title row of the bet history: the number of bets, the expand/collapse-all state, the date
 * range searched and the index of the period picked in its spinner.
 */
data class ClosedBetsTitleBinderModel(
    val count: Int = 0,
    val isExpanded: Boolean = true,
    val dateRange: Pair<Date?, Date?> = Pair(null, null),
    val spinnerIndex: Int = 0
)
