/*
 * Holds one standings row with nullable per-column UI models and derives its styling from the
 * header flag: header rows get regular fonts, 11f text and a grey tinted background, while other
 * rows get bold and semibold fonts, 12f text and a transparent background.
 */
package norbevel.novi.sportsbook.models.special_competition

import norbevel.novi.sportsbook.R

data class StandingsModel(
    @JvmField val teamId: Int?,
    @JvmField val ranking: String?,
    @JvmField val teamImageId: String?,
    @JvmField val teamCaption: TeamStandingsUiModel?,
    @JvmField val matchesPlayed: TeamStandingsUiModel?,
    @JvmField val goalsScored: TeamStandingsUiModel?,
    @JvmField val goalsConceded: TeamStandingsUiModel?,
    @JvmField val points: TeamStandingsUiModel?,
    @JvmField val isHeader: Boolean = false,
) {
    /**
     * Computed once at construction from isHeader, so a copy with a changed flag recomputes every
     * style value.
     */
    val mainFontFamily =
        if (isHeader) R.font.open_sans_regular
        else R.font.open_sans_bold

    val secondaryFontFamily =
        if (!isHeader) R.font.open_sans_semibold
        else R.font.open_sans_regular

    val textSize =
        if (isHeader) 11f
        else 12f

    val mainBackgroundColor =
        if (isHeader) R.color.grey_with_opacity_80
        else R.color.transparent

    val teamImageVisibility = teamImageId != null
}
