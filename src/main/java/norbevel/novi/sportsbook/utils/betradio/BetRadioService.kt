package norbevel.novi.sportsbook.utils.betradio

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import io.reactivex.disposables.Disposable
import novi.bluebrown.library.sportsbook.controllers.betradio.BetRadioPlayingNowController
import novi.bluebrown.library.sportsbook.internal.models.betRadio.PlayingNowInfo

/**
 * Plays the bet radio stream in the foreground with a media notification (play/pause, stop), and
 * refreshes what plays now from the polling address every [POLL_INTERVAL_MS].
 */
class BetRadioService : Service() {

    companion object {
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_STOP = "ACTION_STOP"
        const val EXTRA_STREAM_URL = "BetRadioService.STREAM_URL"
        const val EXTRA_POLLING_URL = "BetRadioService.POLLING_URL"
        private const val POLL_INTERVAL_MS = 30_000L

        /** The player's state, readable from the app while the service runs. */
        @Volatile
        var playerState: PlayerState = PlayerState.STOPPED
            private set
    }

    var mediaSession: MediaSessionCompat? = null
        private set

    private var player: MediaPlayer? = null
    private var streamUrl: String? = null
    private var pollingUrl: String? = null
    private var playingNow: PlayingNowInfo? = null
    private var pollDisposable: Disposable? = null
    private val handler = Handler(Looper.getMainLooper())
    private val notificationManager by lazy { BetRadioNotificationManager(applicationContext, this) }
    private val poll = object : Runnable {
        override fun run() {
            fetchPlayingNow()
            handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSessionCompat(this, "BetRadio").apply { isActive = true }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY -> {
                intent.getStringExtra(EXTRA_STREAM_URL)?.let { url ->
                    if (url != streamUrl) release()
                    streamUrl = url
                    pollingUrl = intent.getStringExtra(EXTRA_POLLING_URL)
                }
                play()
            }
            ACTION_PAUSE -> pause()
            ACTION_STOP -> stopSelf()
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        handler.removeCallbacks(poll)
        pollDisposable?.dispose()
        release()
        notificationManager.cancelNotify()
        mediaSession?.release()
        mediaSession = null
        playerState = PlayerState.STOPPED
        super.onDestroy()
    }

    private fun play() {
        val url = streamUrl ?: run {
            stopSelf()
            return
        }
        playerState = PlayerState.PLAYING
        notificationManager.startNotify(PlayerState.PLAYING, playingNow)
        val current = player
        if (current != null) {
            current.start()
        } else {
            player = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                setOnPreparedListener { if (playerState == PlayerState.PLAYING) it.start() }
                setOnErrorListener { _, _, _ ->
                    stopSelf()
                    true
                }
                setDataSource(url)
                prepareAsync()
            }
        }
        handler.removeCallbacks(poll)
        if (pollingUrl != null) handler.post(poll)
    }

    private fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
        playerState = PlayerState.PAUSED
        handler.removeCallbacks(poll)
        notificationManager.startNotify(PlayerState.PAUSED, playingNow)
    }

    private fun release() {
        player?.release()
        player = null
    }

    private fun fetchPlayingNow() {
        val url = pollingUrl ?: return
        val controller = BetRadioPlayingNowController()
        pollDisposable?.dispose()
        pollDisposable = controller.response.subscribe({ now ->
            handler.post {
                playingNow = now.current
                if (playerState == PlayerState.PLAYING) notificationManager.startNotify(PlayerState.PLAYING, playingNow)
            }
        }, { })
        controller.initRequest(url)
        controller.fetchData()
    }
}
