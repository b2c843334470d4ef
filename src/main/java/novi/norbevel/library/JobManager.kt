package novi.norbevel.library

/**
 * Queues the app's pop-ups (dialogs, sheets, tooltips) so that only one is on screen at a time.
 */
class JobManager {

    /**
     * One queued pop-up. priority orders the queue (higher first) and, with pid, identifies the
     * job; execute shows it. A shown job keeps its slot until deleteJobAndStartNext is called for
     * it.
     */
    interface Job {
        val priority: Int
        val pid: Int
        fun execute()
    }

    /**
     * A job made from an action.
     */
    open class JobWrapper(
        override val priority: Int,
        override val pid: Int,
        val action: () -> Unit
    ) : Job {
        override fun execute() {
            action()
        }
    }

    /**
     * The queue. fireJobs shows the first job; each deleteJobAndStartNext shows the next one.
     * Jobs of equal priority are shown in the order they were inserted. Once fired, a job
     * inserted while nothing is on screen is shown at once.
     */
    class FairJobScheduler {

        companion object {
            val shared = FairJobScheduler()
        }

        private val lock = Any()
        private val queue = mutableListOf<Job>()
        private var running: Job? = null
        @Volatile
        private var fired = false

        /**
         * A job with the same priority and pid as one already queued or on screen is ignored.
         */
        fun insertJob(job: Job) {
            synchronized(lock) {
                if (running?.let { sameJob(it, job.priority, job.pid) } == true) return
                if (queue.any { sameJob(it, job.priority, job.pid) }) return
                // Insert after every job of the same or higher priority.
                val index = queue.indexOfFirst { it.priority < job.priority }
                if (index < 0) queue.add(job) else queue.add(index, job)
            }
            if (fired) startNext()
        }

        fun fireJobs() {
            synchronized(lock) { fired = true }
            startNext()
        }

        /**
         * Removes the job (queued or on screen) and shows the next one.
         */
        fun deleteJobAndStartNext(priority: Int, pid: Int) {
            synchronized(lock) {
                queue.removeAll { sameJob(it, priority, pid) }
                if (running?.let { sameJob(it, priority, pid) } == true) running = null
            }
            startNext()
        }

        /**
         * Runs the job at once, ahead of the queue. The queue is held until the next fireJobs, so
         * nothing opens over what the interrupting job shows.
         */
        fun interruptJob(job: Job) {
            synchronized(lock) {
                fired = false
                running = null
                queue.removeAll { sameJob(it, job.priority, job.pid) }
            }
            job.execute()
        }

        fun clearAllJobs() {
            synchronized(lock) {
                queue.clear()
                running = null
                fired = false
            }
        }

        private fun startNext() {
            val next = synchronized(lock) {
                if (running != null || queue.isEmpty()) return
                queue.removeAt(0).also { running = it }
            }
            next.execute()
        }

        private fun sameJob(job: Job, priority: Int, pid: Int) =
            job.priority == priority && job.pid == pid
    }
}
