// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which is not served here: downloads a
// file over HTTP(S) into a folder on a background thread, reporting start, progress, completion,
// cancellation and errors on the main thread. Only the members the app calls.
package com.downloader

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object PRDownloader {

    private val ids = AtomicInteger(0)
    internal val executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "PRDownloader").apply { isDaemon = true } }
    internal val mainHandler = Handler(Looper.getMainLooper())
    internal val running = ConcurrentHashMap<Int, DownloadRequest>()

    /**
     * PRDownloader expects PRDownloader.initialize(context) to be called before any download, but
     * this stub has no initialize and works without it.
     */
    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String): DownloadRequestBuilder =
        DownloadRequestBuilder(url, dirPath, fileName)

    /** Stops the download with [downloadId]; its cancel listener is told. */
    @JvmStatic
    fun cancel(downloadId: Int) {
        running[downloadId]?.cancelled = true
    }

    internal fun nextId(): Int = ids.incrementAndGet()
}

class DownloadRequestBuilder internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String
) {
    fun build(): DownloadRequest = DownloadRequest(url, dirPath, fileName)
}

class DownloadRequest internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String
) {
    private var progressListener: OnProgressListener? = null
    private var cancelListener: OnCancelListener? = null
    private var startOrResumeListener: OnStartOrResumeListener? = null

    @Volatile
    internal var cancelled = false

    fun setOnProgressListener(listener: OnProgressListener): DownloadRequest = apply { progressListener = listener }

    fun setOnCancelListener(listener: OnCancelListener): DownloadRequest = apply { cancelListener = listener }

    fun setOnStartOrResumeListener(listener: OnStartOrResumeListener): DownloadRequest = apply { startOrResumeListener = listener }

    /** Starts the download and returns its id. */
    fun start(listener: OnDownloadListener): Int {
        val id = PRDownloader.nextId()
        PRDownloader.running[id] = this
        PRDownloader.executor.execute {
            post { startOrResumeListener?.onStartOrResume() }
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 20_000
                connection.readTimeout = 40_000
                val code = connection.responseCode
                if (code !in 200..299) {
                    val error = Error().apply {
                        isServerError = true
                        responseCode = code
                        serverErrorMessage = connection.responseMessage
                    }
                    connection.disconnect()
                    post { listener.onError(error) }
                    return@execute
                }
                val total = connection.contentLengthLong
                val target = File(dirPath, fileName)
                target.parentFile?.mkdirs()
                var done = 0L
                // Every start fetches from the first byte and overwrites the target file, sending
                // no Range header. The real PRDownloader can resume a partial download, which this
                // stub cannot.
                connection.inputStream.use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(16 * 1024)
                        while (true) {
                            if (cancelled) break
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            val progress = Progress(done, total)
                            post { progressListener?.onProgress(progress) }
                        }
                    }
                }
                connection.disconnect()
                if (cancelled) {
                    target.delete()
                    post { cancelListener?.onCancel() }
                } else {
                    post { listener.onDownloadComplete() }
                }
            } catch (e: Exception) {
                val error = Error().apply {
                    isConnectionError = true
                    serverErrorMessage = e.message
                }
                post { listener.onError(error) }
            } finally {
                PRDownloader.running.remove(id)
            }
        }
        return id
    }

    private fun post(action: () -> Unit) {
        PRDownloader.mainHandler.post(action)
    }
}

/** Bytes received so far and the file's size (-1 when the server does not tell it). */
class Progress(val currentBytes: Long, val totalBytes: Long)

/** Why a download failed. */
class Error {
    var isServerError: Boolean = false
    var isConnectionError: Boolean = false
    var responseCode: Int = 0
    var serverErrorMessage: String? = null
}

fun interface OnProgressListener {
    fun onProgress(progress: Progress)
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnStartOrResumeListener {
    fun onStartOrResume()
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}
