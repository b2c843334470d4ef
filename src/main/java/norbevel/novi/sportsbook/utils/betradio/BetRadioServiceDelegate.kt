package norbevel.novi.sportsbook.utils.betradio

/** Controls the bet radio playing in its service, from any screen. */
interface BetRadioServiceDelegate {

    /** Starts the stream (asking the backend where it is) or resumes it. */
    fun play()

    fun pause()

    /** Stops the stream and removes its notification (sign-out, stop). */
    fun stopPlayerAndClearNotification()
}
