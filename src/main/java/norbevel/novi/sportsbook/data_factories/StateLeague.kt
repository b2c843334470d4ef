package norbevel.novi.sportsbook.data_factories

/**
 * State of a league chip in the coupon title list: shown normally, or marked to be removed from the
 * selection.
 */
enum class StateLeague {
    NORMAL,
    TO_BE_DELETED
}
