/*
 * Builds the three pages of the details screen for one logged entry: request, response and info,
 * in that order. The order matters because DetailsLoggerFragment looks a page up by its index.
 * Each row's value goes through DetailItem.of, so null or blank values show as "-", and headers or
 * bodies that parse as a JSON object or array are pretty printed.
 */
package com.velbetec.novilogger.ui.screens.details

import android.content.Context
import com.velbetec.novilogger.R
import com.velbetec.novilogger.io.models.NetworkLoggingModel
import com.velbetec.novilogger.ui.models.DetailItem
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.utils.LoggerFormat

/** The tabs of the details screen: request, response and the device/network info of an entry. */
class DetailsPage(val title: String, val items: List<DetailItem>) {

    companion object {
        /**
         * Row labels and page titles come from string resources, which is why the Context is
         * needed.
         */
        fun of(context: Context, entry: NetworkLoggingModel): List<DetailsPage> {
            // Any value that is not a string is turned into text with toString, so numbers and
            // flags show as written; null stays null and ends up as "-".
            fun item(title: Int, value: Any?) = DetailItem.of(context.getString(title), value?.toString())
            // A plain message has responseCode 0, which LoggerFormat.code turns into an empty
            // string, so its status row shows "-". A null duration or time likewise ends as "-".
            // The stored logLevel and logReason integers are shown by enum name, and unknown
            // values fall back to Info and General.
            return listOf(
                DetailsPage(
                    context.getString(R.string.logger_tab_request), listOf(
                        item(R.string.logger_method, entry.requestMethod),
                        item(R.string.logger_url, entry.url),
                        item(R.string.logger_headers, entry.requestHeaders),
                        item(R.string.logger_body, entry.requestBody)
                    )
                ),
                DetailsPage(
                    context.getString(R.string.logger_tab_response), listOf(
                        item(R.string.logger_status, LoggerFormat.code(entry.responseCode)),
                        item(R.string.logger_message, entry.responseMessage),
                        item(R.string.logger_duration, LoggerFormat.duration(entry.duration)),
                        item(R.string.logger_size, entry.mbConsumed),
                        item(R.string.logger_headers, entry.headers),
                        item(R.string.logger_body, entry.errorResponse)
                    )
                ),
                DetailsPage(
                    context.getString(R.string.logger_tab_info), listOf(
                        item(R.string.logger_time, LoggerFormat.time(entry.timeOccured)),
                        item(R.string.logger_type, LogType.from(entry.logLevel).name),
                        item(R.string.logger_reason, LogReason.from(entry.logReason).name),
                        item(R.string.logger_tag, entry.tag),
                        item(R.string.logger_description, entry.description),
                        item(R.string.logger_device, entry.device),
                        item(R.string.logger_os, entry.osInfo),
                        item(R.string.logger_version, entry.version),
                        item(R.string.logger_network, entry.networkSource),
                        item(R.string.logger_carrier, entry.carrier),
                        item(R.string.logger_signal, entry.signalStrength),
                        item(R.string.logger_connected, entry.carrierConnected),
                        item(R.string.logger_bandwidth, entry.carrierBandwidth),
                        item(R.string.logger_server_ip, entry.serverIP)
                    )
                )
            )
        }
    }
}
