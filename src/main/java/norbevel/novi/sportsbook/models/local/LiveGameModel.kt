package norbevel.novi.sportsbook.models.local

import novi.bluebrown.library.sportsbook.internal.models.GameType

/**
 * The live side of a match row: clock and score texts, the game type, whether a stream is
 * available, the statistics link (enabled flag and url) and the flash bets (kero) match id.
 */
data class LiveGameModel(
    val time: String,
    val score: String,
    val gameType: GameType,
    val hasStream: Boolean?,
    val url: Pair<Boolean, String>? = null,
    val isInPlayPaused: Boolean? = null,
    val isInterrupted: Boolean? = null,
    val isInPlay: Boolean? = null,
    val phaseCaption: String? = null,
    val timeAccelerationFactor: Float? = null,
    val keroMatchId: String? = null
) {
    /** The flash bets match id; a row shows the flash bets icon when it has one. */
    val keroId: String? get() = keroMatchId
}
