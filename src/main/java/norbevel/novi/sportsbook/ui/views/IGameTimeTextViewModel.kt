package norbevel.novi.sportsbook.ui.views

import novi.bluebrown.library.sportsbook.internal.models.GameType

/**
 * What a game time label needs to show the kick-off time of a match or the running clock of a
 * live one. Only time, isLive, timeAccelerationFactor and stoppageMatchColor must be given; the
 * live clock fields default to null, which shows the plain time text.
 */
interface IGameTimeTextViewModel {
    val time: String?
    val isLive: Boolean?
    /**
     * How much faster than real time the match clock runs (virtual sports); null means 1.
     */
    val timeAccelerationFactor: Float?
    /**
     * Colour resource of the stoppage time part of the clock.
     */
    var stoppageMatchColor: Int?

    val gameType: GameType?
        get() = null
    val isInPlayPaused: Boolean?
        get() = null
    val isInterrupted: Boolean?
        get() = null
    val isInPlay: Boolean?
        get() = null
    val phaseCaption: String?
        get() = null
    /**
     * Epoch millis at which the match clock read zero, or null when the clock is not running.
     */
    val elapsedDate: Long?
        get() = null
    val stoppageTime: String?
        get() = null
}
