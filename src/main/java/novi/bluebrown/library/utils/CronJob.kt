package novi.bluebrown.library.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs operation every intervalSeconds seconds (once, when repeats is false) on a background
 * thread. With runImmediately the first run happens at start, otherwise after one interval.
 */
class CronJob(
    private val intervalSeconds: Long,
    private val repeats: Boolean,
    private val runImmediately: Boolean
) {
    companion object {
        private val scheduler: ScheduledExecutorService =
            Executors.newScheduledThreadPool(2) { runnable ->
                Thread(runnable, "CronJob").apply { isDaemon = true }
            }
    }

    private val lock = Any()
    private var future: ScheduledFuture<*>? = null

    var operation: (() -> Unit)? = null

    @JvmName("replaceOperation")
    fun setOperation(operation: () -> Unit) {
        this.operation = operation
    }

    /**
     * Does nothing while already running, unless restart is true: then the schedule starts over
     * from now.
     */
    fun start(restart: Boolean = false) {
        synchronized(lock) {
            if (!hasStoped()) {
                if (!restart) return
                future?.cancel(false)
            }
            val delay = if (runImmediately) 0L else intervalSeconds
            val task = Runnable {
                try {
                    operation?.invoke()
                } catch (e: Exception) {
                    android.util.Log.e("CronJob", "operation failed", e)
                }
            }
            future = if (repeats) {
                scheduler.scheduleWithFixedDelay(task, delay, intervalSeconds, TimeUnit.SECONDS)
            } else {
                scheduler.schedule(task, delay, TimeUnit.SECONDS)
            }
        }
    }

    fun stop() {
        synchronized(lock) {
            future?.cancel(false)
            future = null
        }
    }

    /**
     * True when no run is scheduled: never started, stopped, or a one-shot job that has run.
     */
    fun hasStoped(): Boolean {
        synchronized(lock) {
            return future?.isDone ?: true
        }
    }
}
