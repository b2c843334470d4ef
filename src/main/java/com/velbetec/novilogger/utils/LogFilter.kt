package com.velbetec.novilogger.utils

import com.velbetec.novilogger.io.models.NetworkLoggingModel

/**
 * The monitor's list filter: a status class and a search text that must appear (ignoring case)
 * in the URL, method, status code or message of an entry.
 */
object LogFilter {

    /** In the order of the monitor's spinner (logger_code_filters). */
    enum class Codes(val matches: (Int) -> Boolean) {
        All({ true }),
        Success({ it in 200..299 }),
        Redirect({ it in 300..399 }),
        ClientError({ it in 400..499 }),
        ServerError({ it in 500..599 }),
        Failed({ it < 0 })
    }

    fun filter(entries: List<NetworkLoggingModel>, query: String, codes: Codes): List<NetworkLoggingModel> {
        val text = query.trim()
        return entries.filter { entry ->
            codes.matches(entry.responseCode) && (text.isEmpty() ||
                listOf(entry.url, entry.requestMethod, entry.responseCode.toString(), entry.description)
                    .any { it?.contains(text, ignoreCase = true) == true })
        }
    }
}
