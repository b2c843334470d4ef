package norbevel.novi.sportsbook.utils.extensions

/** The match phases of the live feed (phaseSysname). */
@Suppress("EnumEntryName")
enum class PhaseSysname(val value: String) {
    firstHalf("FIRST_HALF"),
    secondHalf("SECOND_HALF"),
    extraTimeFirstHalf("EXTRA_TIME_FIRST_HALF"),
    extraTimeSecondHalf("EXTRA_TIME_SECOND_HALF"),
    penalties("PENALTIES")
}

/** Entries of a live match's timeline (type): phase ends, goals and cards. */
enum class TypeSysName(val value: String) {
    FIRST_HALF("FIRST_HALF"),
    SECOND_HALF("SECOND_HALF"),
    EXTRA_TIME_FIST("EXTRA_TIME_FIRST_HALF"),
    EXTRA_TIME_SECOND("EXTRA_TIME_SECOND_HALF"),
    END_OF_FIRST_HALF("END_OF_FIRST_HALF"),
    END_OF_NORMAL_TIME("END_OF_NORMAL_TIME"),
    END_OF_EXTRA_FIRST("END_OF_EXTRA_TIME_FIRST_HALF"),
    END_OF_EXTRA_TIME("END_OF_EXTRA_TIME"),
    GOAL_SCORER("GOAL_SCORER"),
    GOAL_NO_SCORER("GOAL_NO_SCORER"),
    OWN_GOAL_SCORER("OWN_GOAL_SCORER"),
    OWN_GOAL_NO_SCORER("OWN_GOAL_NO_SCORER"),
    YELLOW_CARD_PLAYER("YELLOW_CARD_PLAYER"),
    YELLOW_CARD_NO_PLAYER("YELLOW_CARD_NO_PLAYER"),
    RED_CARD_PLAYER("RED_CARD_PLAYER"),
    RED_CARD_NO_PLAYER("RED_CARD_NO_PLAYER")
}

/** Levels of an event's location path, by the names the feed uses. */
enum class LocationPathItemsTypes {
    Sport,
    Region,
    Competition,
    CompetitionHistory
}
