package com.velbetec.novilogger.managers

import android.util.Log

/**
 * Console output of the logger: messages go to Logcat only while [enabled] is true.
 */
object PrintLogger {

    var enabled: Boolean = true

    fun simpleLog(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    fun errorLog(tag: String, message: String) {
        if (enabled) Log.e(tag, message)
    }
}
