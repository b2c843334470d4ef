/*
 * Turns fixed text keys for placings, tournament groups, knockout rounds, football statistics and
 * statistic categories into Android string resource ids so they can be shown as localized labels.
 * The keys are plain strings, and one extension function maps each of them with no state and no
 * required call order. Any key it does not list falls back to a shared default resource.
 */
package norbevel.novi.sportsbook.utils

import norbevel.novi.sportsbook.R

/**
 * Matching is exact and case-sensitive, so some keys are listed in more than one spelling. For
 * example, "Total" and "TOTAL" both give R.string.TOTAL, and "Per_Match" and "PER_MATCH" both give
 * R.string.PER_MATCH. Other spellings go to different resources: "shots" gives R.string.shots
 * while "SHOTS" gives R.string.SHOTS. A spelling that is not listed, such as "total" or "Group_A",
 * matches nothing and returns R.string.empty. The function never throws for unknown input, so
 * callers always get a usable resource id. To support a new key, add a branch here; otherwise it
 * silently gets the fallback.
 */
fun String.mapToStringResource(): Int = when (this) {
    "1ST" -> R.string.FIRST_PLACE
    "2ND" -> R.string.SECOND_PLACE
    "3RD" -> R.string.THIRD_PLACE
    "THIRD_PLACE_FINAL" -> R.string.THIRD_PLACE_FINAL
    "WINNER" -> R.string.WINNER
    "LOSER" -> R.string.LOSER
    "GROUP_A" -> R.string.GROUP_A
    "GROUP_B" -> R.string.GROUP_B
    "GROUP_C" -> R.string.GROUP_C
    "GROUP_D" -> R.string.GROUP_D
    "GROUP_E" -> R.string.GROUP_E
    "GROUP_F" -> R.string.GROUP_F
    "GROUP_G" -> R.string.GROUP_G
    "GROUP_H" -> R.string.GROUP_H
    "GROUP_I" -> R.string.GROUP_I
    "GROUP_J" -> R.string.GROUP_J
    "GROUP_K" -> R.string.GROUP_K
    "GROUP_L" -> R.string.GROUP_L
    "GROUP_M" -> R.string.GROUP_M
    "GROUP_N" -> R.string.GROUP_N
    "GROUP_O" -> R.string.GROUP_O
    "GROUP_P" -> R.string.GROUP_P
    "GROUP_Q" -> R.string.GROUP_Q
    "GROUP_R" -> R.string.GROUP_R
    "GROUP_S" -> R.string.GROUP_S
    "GROUP_T" -> R.string.GROUP_T
    "GROUP_U" -> R.string.GROUP_U
    "GROUP_V" -> R.string.GROUP_V
    "GROUP_W" -> R.string.GROUP_W
    "GROUP_X" -> R.string.GROUP_X
    "GROUP_Y" -> R.string.GROUP_Y
    "GROUP_Z" -> R.string.GROUP_Z
    "GROUP_A_D_E_F" -> R.string.GROUP_A_D_E_F
    "GROUP_A_B_C" -> R.string.GROUP_A_B_C
    "GROUP_A_B_C_D" -> R.string.GROUP_A_B_C_D
    "GROUP_D_E_F" -> R.string.GROUP_D_E_F
    "MATCHUP_1" -> R.string.MATCHUP_1
    "MATCHUP_2" -> R.string.MATCHUP_2
    "MATCHUP_3" -> R.string.MATCHUP_3
    "MATCHUP_4" -> R.string.MATCHUP_4
    "MATCHUP_5" -> R.string.MATCHUP_5
    "MATCHUP_6" -> R.string.MATCHUP_6
    "MATCHUP_7" -> R.string.MATCHUP_7
    "MATCHUP_8" -> R.string.MATCHUP_8
    "QUARTER_FINAL_1" -> R.string.QUARTER_FINAL_1
    "QUARTER_FINAL_2" -> R.string.QUARTER_FINAL_2
    "QUARTER_FINAL_3" -> R.string.QUARTER_FINAL_3
    "QUARTER_FINAL_4" -> R.string.QUARTER_FINAL_4
    "SEMI_FINAL_1" -> R.string.SEMI_FINAL_1
    "SEMI_FINAL_2" -> R.string.SEMI_FINAL_2
    "THIRD_PLACE_FINAL" -> R.string.THIRD_PLACE_FINAL
    "FINAL" -> R.string.FINAL
    "XGOALS" -> R.string.XGOALS
    "GOALS" -> R.string.GOALS
    "CORNERS" -> R.string.CORNERS
    "EXPECTEDGOALS" -> R.string.EXPECTEDGOALS
    "EXPECTEDASSISTS" -> R.string.EXPECTEDASSISTS
    "GOAL_ASSISTS" -> R.string.GOAL_ASSISTS
    "OPTA_POINTS" -> R.string.OPTA_POINTS
    "TOTAL_SHOTS" -> R.string.TOTAL_SHOTS
    "PENALTY_GOALS" -> R.string.PENALTY_GOALS
    "SET_PIECES_GOALS" -> R.string.SET_PIECES_GOALS
    "SHOTS_ON_TARGET_INC_GOALS" -> R.string.SHOTS_ON_TARGET_INC_GOALS
    "HIT_WOODWORK" -> R.string.HIT_WOODWORK
    "GOALS_FROM_INSIDE_BOX" -> R.string.GOALS_FROM_INSIDE_BOX
    "GOALS_FROM_OUTSIDE_BOX" -> R.string.GOALS_FROM_OUTSIDE_BOX
    "HEADED_GOALS" -> R.string.HEADED_GOALS
    "OWN_GOALS_ACCRUED" -> R.string.OWN_GOALS_ACCRUED
    "CORNERS_TAKEN" -> R.string.CORNERS_TAKEN
    "YELLOW_CARDS" -> R.string.YELLOW_CARDS
    "TOTAL_RED_CARDS" -> R.string.TOTAL_RED_CARDS
    "BLOCKED_SHOTS" -> R.string.BLOCKED_SHOTS
    "CLEAN_SHEETS" -> R.string.CLEAN_SHEETS
    "TOTAL_FOULS_WON" -> R.string.TOTAL_FOULS_WON
    "TOTAL_FOULS_CONCEDED" -> R.string.TOTAL_FOULS_CONCEDED
    "OFFSIDES" -> R.string.OFFSIDES
    "ATTEMPTS_FROM_SET_PIECES" -> R.string.ATTEMPTS_FROM_SET_PIECES
    "THROW_INS" -> R.string.THROW_INS
    "SAVES_MADE" -> R.string.SAVES_MADE
    "SAVES_FROM_PENALTY" -> R.string.SAVES_FROM_PENALTY
    "CARDS" -> R.string.CARDS
    "GAMES_PLAYED" -> R.string.GAMES_PLAYED
    "TIME_PLAYED" -> R.string.TIME_PLAYED
    "TOTAL_TACKLES" -> R.string.TOTAL_TACKLES
    "TACKLE_SUCCESS" -> R.string.TACKLE_SUCCESS

    "CORNERS_WON" -> R.string.CORNERS_WON
    "GOALS_CONCEDED" -> R.string.GOALS_CONCEDED
    "CORNERS_TAKEN_INCL_SHORT_CORNERS" -> R.string.CORNERS_TAKEN_INCL_SHORT_CORNERS
    "THROW_INS_TO_OPPOSITION_PLAYER" -> R.string.THROW_INS_TO_OPPOSITION_PLAYER
    "Total" -> R.string.TOTAL
    "PER_MATCH" -> R.string.PER_MATCH
    "Per_Match" -> R.string.PER_MATCH
    "TOTAL" -> R.string.TOTAL
    "ACTIVE" -> R.string.ACTIVE
    "Active" -> R.string.ACTIVE
    "PASSIVE" -> R.string.PASSIVE
    "OPTA_STATS" -> R.string.OPTA_STATS
    "GOAL_REASONS" -> R.string.GOAL_REASONS
    "Attack" -> R.string.ATTACK
    "shots" -> R.string.shots
    "Corners" -> R.string.Corners
    "Cards" -> R.string.Cards
    "Defense" -> R.string.Defense
    "Fouls" -> R.string.Fouls
    "General" -> R.string.GENERAL
    "GENERAL" -> R.string.GENERAL
    "GOALKEEPER" -> R.string.GOALKEEPER
    "DEFENSE" -> R.string.DEFENSE
    "ATTACK" -> R.string.ATTACK
    "FOULS" -> R.string.FOULS
    "SHOTS" -> R.string.SHOTS
    "OWN_GOAL_SCORED" -> R.string.OWN_GOAL_SCORED
    else -> R.string.empty
}
