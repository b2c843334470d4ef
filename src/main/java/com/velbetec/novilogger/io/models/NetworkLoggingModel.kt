package com.velbetec.novilogger.io.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * One logged entry of the network_logs table: an HTTP call (request, response, timing and the
 * device's network at the time) or a plain message. logLevel and logReason hold the values of
 * LogType and LogReason.
 */
@Entity(tableName = "network_logs")
data class NetworkLoggingModel(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: String? = UUID.randomUUID().toString(),
    @ColumnInfo(name = "tag")
    val tag: String? = null,
    @ColumnInfo(name = "description")
    val description: String? = null,
    @ColumnInfo(name = "email")
    val email: String? = null,
    @ColumnInfo(name = "device")
    val device: String? = null,
    @ColumnInfo(name = "os")
    val osInfo: String? = null,
    @ColumnInfo(name = "version")
    val version: String? = null,
    /** Epoch milliseconds. */
    @ColumnInfo(name = "time")
    val timeOccured: Long? = null,
    @ColumnInfo(name = "url")
    val url: String? = null,
    /** Milliseconds. */
    @ColumnInfo(name = "duration")
    val duration: Long? = null,
    @ColumnInfo(name = "responseCode")
    val responseCode: Int = 0,
    /** Response headers, one "name: value" per line. */
    @ColumnInfo(name = "headers")
    val headers: String? = null,
    /** The response body, or the error message when the call failed. */
    @ColumnInfo(name = "errorResponse")
    val errorResponse: String? = null,
    @ColumnInfo(name = "networkSource")
    val networkSource: String? = null,
    @ColumnInfo(name = "carrier")
    val carrier: String? = null,
    @ColumnInfo(name = "signalStrength")
    val signalStrength: Int? = null,
    @ColumnInfo(name = "carrierConnected")
    val carrierConnected: Boolean? = null,
    /** Downstream kbps of the active network. */
    @ColumnInfo(name = "carrierBandwidth")
    val carrierBandwidth: Int? = null,
    /** Request and response bytes together, in megabytes. */
    @ColumnInfo(name = "mbConsumed")
    val mbConsumed: Float = 0f,
    @ColumnInfo(name = "serverIP")
    val serverIP: String? = null,
    @ColumnInfo(name = "logType")
    val logLevel: Int = 0,
    @ColumnInfo(name = "logReason")
    val logReason: Int = 0,
    @ColumnInfo(name = "responseMessage")
    val responseMessage: String? = null,
    @ColumnInfo(name = "requestMethod")
    val requestMethod: String? = null,
    /** Request headers, one "name: value" per line. */
    @ColumnInfo(name = "requestHeaders")
    val requestHeaders: String? = null,
    @ColumnInfo(name = "requestBody")
    val requestBody: String? = null
)
