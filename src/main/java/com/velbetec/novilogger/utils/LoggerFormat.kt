package com.velbetec.novilogger.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Text and colours of the logger's rows; the row bindings call these.
 */
object LoggerFormat {

    const val COLOR_SUCCESS = 0xFF2E7D32.toInt()
    const val COLOR_REDIRECT = 0xFF1565C0.toInt()
    const val COLOR_ERROR = 0xFFC62828.toInt()
    const val COLOR_NEUTRAL = 0xFF757575.toInt()

    /** Entries with no HTTP method are plain messages. */
    @JvmStatic
    fun method(method: String?): String = method ?: "LOG"

    /** -1 is a call that got no response; 0 a plain message, which has no status. */
    @JvmStatic
    fun code(code: Int): String = when (code) {
        -1 -> "FAILED"
        0 -> ""
        else -> code.toString()
    }

    @JvmStatic
    fun codeColor(code: Int): Int = when (code) {
        in 200..299 -> COLOR_SUCCESS
        in 300..399 -> COLOR_REDIRECT
        0 -> COLOR_NEUTRAL
        else -> COLOR_ERROR
    }

    @JvmStatic
    fun time(time: Long?): String =
        time?.let { SimpleDateFormat("dd MMM HH:mm:ss", Locale.US).format(Date(it)) } ?: ""

    @JvmStatic
    fun duration(duration: Long?): String = duration?.let { "$it ms" } ?: ""

    /** The URL of a call, or the text of a plain message. */
    @JvmStatic
    fun url(url: String?, description: String?): String = url ?: description ?: ""
}
