/*
 * Drives the bet radio service through intents. Play either resumes a paused player with a bare
 * play command, or asks the backend for the stream addresses and starts the service with them.
 * Pause only acts on the service's shared playerState, and stopping disposes any pending address
 * request before stopping the service.
 */
package norbevel.novi.sportsbook.utils.betradio

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import io.reactivex.disposables.Disposable
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioServiceController

/**
 * Starts [BetRadioService] with the stream and now-playing addresses the backend gives
 * (betradio/service), and sends it the player commands.
 */
class BetRadioServiceDelegateImpl(private val application: Application) : BetRadioServiceDelegate {

    private var serviceInfo: Disposable? = null

    override fun play() {
        // Only a paused player is resumed. In STOPPED or PLAYING, the addresses are requested
        // again and the service is started afresh.
        if (BetRadioService.playerState == PlayerState.PAUSED) {
            send(BetRadioService.ACTION_PLAY)
            return
        }
        val controller = BetRadioServiceController()
        // The earlier subscription is dropped so that a second tap does not leave two answers able
        // to start the service.
        serviceInfo?.dispose()
        // An answer without a stream URL starts nothing, and errors are ignored.
        serviceInfo = controller.response.subscribe({ info ->
            val streamUrl = info.streamUrl ?: return@subscribe
            ContextCompat.startForegroundService(
                application,
                Intent(application, BetRadioService::class.java)
                    .setAction(BetRadioService.ACTION_PLAY)
                    .putExtra(BetRadioService.EXTRA_STREAM_URL, streamUrl)
                    .putExtra(BetRadioService.EXTRA_POLLING_URL, info.pollingUrl)
            )
        }, { })
        controller.fetchData()
    }

    override fun pause() {
        if (BetRadioService.playerState == PlayerState.PLAYING) send(BetRadioService.ACTION_PAUSE)
    }

    override fun stopPlayerAndClearNotification() {
        serviceInfo?.dispose()
        application.stopService(Intent(application, BetRadioService::class.java))
    }

    private fun send(action: String) {
        ContextCompat.startForegroundService(application, Intent(application, BetRadioService::class.java).setAction(action))
    }
}
