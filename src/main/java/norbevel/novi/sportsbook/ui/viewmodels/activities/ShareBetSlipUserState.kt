package norbevel.novi.sportsbook.ui.viewmodels.activities

/**
 * What to do with a shared (or rebet) bet slip given the user's current slip: add its selections
 * or replace the slip, whether bet builder must be switched off or on, and whether the user is
 * asked first (the WITHOUT_ALERT states load at once).
 */
enum class ShareBetSlipUserState {
    ADD,
    ADD_ALL_WITHOUT_ALERT,
    ADD_ALL_DISABLE_BB,
    ADD_ALL_DISABLE_BB_WITHOUT_ALERT,
    ADD_ALL_ENABLE_BB_WITHOUT_ALERT,
    REPLACE,
    REPLACE_BB,
    REPLACE_ALL_FOR_SAME_BB,
    REPLACE_AND_ENABLE_BB
}
