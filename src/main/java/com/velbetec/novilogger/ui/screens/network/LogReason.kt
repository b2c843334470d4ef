package com.velbetec.novilogger.ui.screens.network

/**
 * Why an entry was logged. The Room table keeps [value] (column logReason), so the values must
 * never change once rows are stored.
 */
enum class LogReason(val value: Int) {
    /** An HTTP call, or a failure to handle its response. */
    Network(0),

    /** A free text message logged through NoviLogger.simple. */
    General(1);

    companion object {
        /** Unknown stored values read back as [General]. */
        fun from(value: Int): LogReason = values().firstOrNull { it.value == value } ?: General
    }
}
