package norbevel.novi.sportsbook.models.special_competition

/**
 * A statistic of a player in a league (goals, cards, ...): its value and the sysname of its
 * description. hasStats is false when the player has no matches, so the value is shown as missing.
 */
data class TeamStatisticsComponent(
    val isCards: Boolean,
    val sysname: String?,
    val value: String,
    val descriptionSysname: String,
    val hasStats: Boolean
)
