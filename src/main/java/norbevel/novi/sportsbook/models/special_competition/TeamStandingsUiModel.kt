package norbevel.novi.sportsbook.models.special_competition

import androidx.annotation.StringRes

/**
 * A cell of the standings table: its text, or a string resource that replaces it (header labels).
 */
data class TeamStandingsUiModel(
    val text: String?,
    @StringRes val textInt: Int? = null
)
