package norbevel.novi.sportsbook.models.casino.models

/**
 * The answer to the casino reality check: keep playing, or reset the session counter.
 */
enum class TypeOfClickForCasinoRealityCheck {
    CONTINUE,
    RESET
}
