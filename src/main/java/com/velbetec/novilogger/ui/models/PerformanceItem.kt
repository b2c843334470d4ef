package com.velbetec.novilogger.ui.models

import com.velbetec.novilogger.io.models.NetworkLoggingModel
import java.net.URL

/**
 * The timings of one endpoint (scheme, host and path, without the query): how often it was called
 * and its average and longest duration.
 */
data class PerformanceItem(val path: String, val calls: Int, val averageMs: Long, val maxMs: Long) {

    val callsText: String get() = if (calls == 1) "1 call" else "$calls calls"
    val averageText: String get() = "avg $averageMs ms"
    val maxText: String get() = "max $maxMs ms"

    companion object {
        /** Entries without a URL or a duration are left out; the slowest endpoint comes first. */
        fun from(entries: List<NetworkLoggingModel>): List<PerformanceItem> =
            entries.filter { it.url != null && it.duration != null }
                .groupBy { endpoint(it.url!!) }
                .map { (path, calls) ->
                    val durations = calls.map { it.duration!! }
                    PerformanceItem(path, calls.size, durations.sum() / durations.size, durations.max())
                }
                .sortedByDescending { it.averageMs }

        private fun endpoint(url: String): String = try {
            URL(url).let { "${it.protocol}://${it.authority}${it.path}" }
        } catch (e: Exception) {
            url.substringBefore('?')
        }
    }
}
