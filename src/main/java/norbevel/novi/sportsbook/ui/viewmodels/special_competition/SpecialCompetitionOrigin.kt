/*
 * Names the two origins a special-competition bottom sheet can show, matched by name.
 */
package norbevel.novi.sportsbook.ui.viewmodels.special_competition

enum class SpecialCompetitionOrigin {
    TEAMS, RESULTS
}
