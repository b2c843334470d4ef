package com.velbetec.novilogger.ui.screens.network

/**
 * Status codes the app logs for failures that have no HTTP status of their own. They are negative
 * so they never clash with a real HTTP status code in the responseCode column.
 */
enum class LoggingGeneralCodes(val code: Int) {
    /** A response arrived but its body could not be turned into the expected model. */
    deserializeErrorCode(-1001)
}
