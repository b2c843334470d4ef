package com.velbetec.novilogger.utils

import com.velbetec.novilogger.managers.PrintLogger

/**
 * Measures how long keyed operations take (the library keys each request by its hash code) and
 * prints the result. A stop without a matching start is ignored.
 */
object NoviTimeLogger {

    private val started = HashMap<Int, Long>()

    @Synchronized
    fun startTimer(key: Int) {
        started[key] = System.nanoTime()
    }

    /** Returns the milliseconds since [startTimer] with the same key, or null. */
    @Synchronized
    fun stopTimer(key: Int): Long? {
        val start = started.remove(key) ?: return null
        val elapsed = (System.nanoTime() - start) / 1_000_000
        PrintLogger.simpleLog("NoviTimeLogger", "$key took $elapsed ms")
        return elapsed
    }
}
