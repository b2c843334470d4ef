package com.velbetec.novilogger.utils

import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.toolbox.HttpClient
import com.velbetec.novilogger.NoviLogger
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType

/**
 * A Fuel client that makes each call through Fuel's own HttpClient (with FuelManager's proxy and
 * hook) and hands the exchange to the logger. The response body is read once and kept, so the
 * caller still gets it. A failed call is logged with status -1 and its exception is rethrown.
 */
internal class LoggingFuelClient(private val logger: NoviLogger) : Client {

    private fun httpClient(): Client =
        HttpClient(FuelManager.instance.proxy, hook = FuelManager.instance.hook)

    override fun executeRequest(request: Request): Response {
        // Read before the call, the request body stream is written only once.
        val requestBody = try {
            if (request.body.isConsumed()) null else request.body.toByteArray()
        } catch (e: Exception) {
            null
        }
        val start = System.nanoTime()
        val response = try {
            httpClient().executeRequest(request)
        } catch (e: Exception) {
            logger.logNetwork(
                request.url.path, null, -1, request, e, LogType.Error, LogReason.Network,
                duration = (System.nanoTime() - start) / 1_000_000, requestBody = requestBody
            )
            throw e
        }
        val body = try {
            response.body().toByteArray()
        } catch (e: Exception) {
            ByteArray(0)
        }
        val duration = (System.nanoTime() - start) / 1_000_000
        logger.logNetwork(
            request.url.path,
            response,
            response.statusCode,
            request,
            null,
            if (response.statusCode >= 400) LogType.Error else LogType.Info,
            LogReason.Network,
            body,
            duration,
            requestBody
        )
        return response
    }

    override suspend fun awaitRequest(request: Request): Response = executeRequest(request)
}
