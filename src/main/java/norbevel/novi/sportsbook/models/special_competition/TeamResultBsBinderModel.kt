/*
 * Presents one past match to the layout under the names it binds. The competitor getters pass the
 * constructor fields through unchanged. The name typefaces and the away goals visibility are
 * worked out from the goal strings on every read.
 */
package norbevel.novi.sportsbook.models.special_competition

import android.graphics.Typeface
import android.view.View

/**
 * A previous match of a team: date, teams, goals, cards (yellow, red) and corners, and its result
 * for the team as an icon and a label. The winner's name is bold.
 */
data class TeamResultBsBinderModel(
    val startTime: String?,
    val homeTeamName: String?,
    val awayTeamName: String?,
    val homeTeamCards: Pair<String?, String?>,
    val awayTeamCards: Pair<String?, String?>,
    val homeTeamConers: String?,
    val awayTeamCorners: String?,
    val homeTeamGoals: String?,
    val awayTeamGoals: String?,
    val result: Pair<Int?, Int?>
) {
    val backgroundImage: Int? get() = result.first
    val imageText: Int? get() = result.second

    val eventDate: String? get() = startTime
    val homeCompetitorName: String? get() = homeTeamName
    val awayCompetitorName: String? get() = awayTeamName
    val homeCompetitorCards: Pair<String?, String?> get() = homeTeamCards
    val awayCompetitorCards: Pair<String?, String?> get() = awayTeamCards

    /**
     * Stat1 is goals and Stat2 is corners, and Stat2 reads the homeTeamConers field as it stands.
     */
    val homeCompetitorStat1: String? get() = homeTeamGoals
    val awayCompetitorStat1: String? get() = awayTeamGoals
    val homeCompetitorStat2: String? get() = homeTeamConers
    val awayCompetitorStat2: String? get() = awayTeamCorners
    /**
     * Only the away goals hide, and INVISIBLE keeps their space, so the row does not shift.
     */
    val awayCompetitorStat1Visibility: Int get() = if (awayTeamGoals == null) View.INVISIBLE else View.VISIBLE

    /**
     * Goal text that is not a whole number, such as "-", parses to null and then counts as 0 in
     * the comparisons below.
     */
    private val homeGoals: Int? get() = homeTeamGoals?.toIntOrNull()
    private val awayGoals: Int? get() = awayTeamGoals?.toIntOrNull()

    /**
     * The comparison is strict, so a 2-2 draw leaves both names normal. With goals "3" and null,
     * the home side is bold because 3 > 0.
     */
    val homeCompetitorNameTypeFace: Int
        get() = if ((homeGoals ?: 0) > (awayGoals ?: 0)) Typeface.BOLD else Typeface.NORMAL
    val awayCompetitorNameTypeFace: Int
        get() = if ((awayGoals ?: 0) > (homeGoals ?: 0)) Typeface.BOLD else Typeface.NORMAL
}
