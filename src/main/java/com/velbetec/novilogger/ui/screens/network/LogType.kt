package com.velbetec.novilogger.ui.screens.network

/**
 * Severity of a logged entry. The Room table keeps [value] (column logType), so the values must
 * never change once rows are stored.
 */
enum class LogType(val value: Int) {
    Info(0),
    Warning(1),
    Error(2);

    companion object {
        /** Unknown stored values read back as [Info]. */
        fun from(value: Int): LogType = values().firstOrNull { it.value == value } ?: Info
    }
}
