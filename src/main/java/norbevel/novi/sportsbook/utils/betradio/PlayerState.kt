package norbevel.novi.sportsbook.utils.betradio

/** State of the bet radio player. */
enum class PlayerState {
    PLAYING,
    PAUSED,
    STOPPED
}
