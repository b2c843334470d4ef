/*
 * Team kinds, each paired with its string tag for actual or placeholder teams.
 */
package norbevel.novi.sportsbook.utils.delegates.special_competition

enum class StageTeamsType(val type: String) {
    TEAM_ACTUAL("Actual"),
    TEAM_PLACEHOLDER("PlaceHolder"),
}
