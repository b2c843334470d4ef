/*
 * Millisecond delay presets for subscriber refresh windows, ranging from ZERO up to 600,000 for
 * horse streams.
 */
package novi.bluebrown.library.sportsbook

object SocketTimer {
    //in millis
    const val DEFAULT_DELAY = 10_000L
    const val ZERO  = 0L
    const val OPEN_BETS = 1500L
    const val PRELIVE_DELAY = 4000L
    const val LIVE_DELAY = 2000L
    const val HORSE_STREAM_DELAY = 10 * 60_000L
}
