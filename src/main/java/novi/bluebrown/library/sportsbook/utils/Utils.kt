/*
 * Forwards network log entries from the sportsbook code to the library-wide logger, so callers
 * need not check whether a logger is attached.
 */
package novi.bluebrown.library.sportsbook.utils

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType

import novi.bluebrown.library.NoviLibrary
import novi.bluebrown.library.NoviRequest

object Utils {
    /**
     * When NoviLibrary.logger is null, the null-checked call skips the whole call, so nothing is
     * recorded and no error is raised.
     */
    fun logNetwork(
        tag: String,
        data: Response?,
        statusCode: Int,
        noviRequest: NoviRequest?,
        error: FuelError?,
        logType: LogType,
        logReason: LogReason,
        logBodyData: ByteArray? = null
    ) {
        // Stored by the network logger when one is attached (NoviLibrary.logger).
        NoviLibrary.logger?.logNetwork(tag, data, statusCode, null, error, logType, logReason, logBodyData)
    }
}
