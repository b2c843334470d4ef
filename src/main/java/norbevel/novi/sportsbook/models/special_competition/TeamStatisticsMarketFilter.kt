/*
 * Describes one market filter option: a remote or local caption and image, a bet context id, and
 * whether it is selected.
 */
package norbevel.novi.sportsbook.models.special_competition

import androidx.annotation.IdRes

data class TeamStatisticsMarketFilter(
    val sysName: String?,
    val competitionHistoryCaption: String?,
    val localCompetitionHistoryCaption: Int? = null,
    val competitionHistoryImageId: String?,
    @IdRes val competitionHistoryLocalImageId: Int? = null,
    val competitionHistoryBetContextId: Int?,
    val isSelected: Boolean
) {
    /**
     * Computed once, at construction. A null or empty remote image id with no local id gives
     * false; either image source alone gives true.
     */
    val competitionHistoryImageVisibility = !competitionHistoryImageId.isNullOrEmpty() || competitionHistoryLocalImageId != null
}
