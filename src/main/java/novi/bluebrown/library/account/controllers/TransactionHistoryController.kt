/*
 * Fetches wallet transaction history for a search query and publishes the decoded
 * TransactionHistoryResponse to subscribers of response. Callers must call initRequest first to
 * build the WalletHistoryRequest, and then call fetchData. fetchData runs the base setup, sends
 * the request through doRequest and keeps the subscription in disposable. The configured kotlinx
 * or Gson deserializer decodes the body into a Result. A failed or null decode is logged to both
 * log and Utils.logNetwork and becomes a failure, while transport errors go to handleException.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.TransactionHistoryResponse
import novi.bluebrown.library.account.models.TransactionHistorySearchQuery
import novi.bluebrown.library.account.request.WalletHistoryRequest
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class TransactionHistoryController : BaseController() {

    private lateinit var query: TransactionHistorySearchQuery
    /**
     * This stays unset until initRequest runs. Calling fetchData before that throws
     * UninitializedPropertyAccessException when doRequest(request) reads it.
     */
    private lateinit var request: WalletHistoryRequest
    /**
     * Emits each successfully decoded history response. Decode failures and transport errors emit
     * nothing here.
     */
    var response: PublishSubject<TransactionHistoryResponse> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        disposable.add(
            doRequest(request).subscribe { pair, throwable ->
                if (throwable != null) {
                    // A transport error goes to the base-class handler, and decoding is skipped.
                    handleException(throwable)
                    return@subscribe
                }

                // message is the body, and response is the raw response passed to the network
                // logging. This local shadows the field, hence this.response when emitting.
                val (message, response) = pair!!
                // Decode the body with whichever deserializer is configured
                var json: Result<TransactionHistoryResponse?> = when (deserializer.type) {
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            // Copies the body bytes and reads them as UTF-8 before decoding with
                            // the shared kotlinx format. Decode exceptions become a failed Result.
                            val text = String(message.toByteArray().clone(), Charsets.UTF_8)
                            val format: StringFormat = DeserializeJson.json
                            Result.success(format.decodeFromString<TransactionHistoryResponse>(text))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // Gson reads the body as a UTF-8 stream, and its exceptions are
                            // likewise wrapped as failures.
                            val reader = InputStreamReader(message.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, TransactionHistoryResponse::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (json.isSuccess) {
                        val value: Any? = json.getOrNull()
                        // A ServerUserModel result updates the shared server IP. When the user is
                        // authenticated, it also reports the IP to Tracker along with baseUrl, or
                        // the text empty when baseUrl is null.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated){
                                Tracker.sendServerIPForUser(true, value.serverIp.toString(), value.profileId.toString(), request.baseUrl ?: "empty")
                            }
                        }
                        if (value == null) {
                            // A null success becomes an EmptyResponse only if
                            // TransactionHistoryResponse's class name matches EmptyResponse's.
                            // Otherwise the null is logged with the deserialize error code and
                            // replaced by a failure.
                            json = if (TransactionHistoryResponse::class.java.name == EmptyResponse::class.java.name) {
                                Result.success(EmptyResponse() as TransactionHistoryResponse)
                            } else {
                                log(
                                    "${TransactionHistoryResponse::class.java.name} for: ${json.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${TransactionHistoryResponse::class.java.name}}",
                                    response,
                                    statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest = request,
                                    error = null,
                                    logType = LogType.Warning,
                                    logReason = LogReason.Network
                                )
                                Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (json.isFailure) {
                        // A decode failure logs the underlying exception message and then records
                        // a Warning network log. The Result is then replaced with a generic
                        // failure, which drops the original exception.
                        log(
                            "${TransactionHistoryResponse::class.java.name} for: ${json.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${TransactionHistoryResponse::class.java.name}",
                            response,
                            statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest = request,
                            error = null,
                            logType = LogType.Warning,
                            logReason = LogReason.Network
                        )
                        json = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    // A JsonParseException thrown while the result is handled is logged with its
                    // own message, and it likewise turns the result into a failure.
                    log("${TransactionHistoryResponse::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${TransactionHistoryResponse::class.java.name}",
                        response,
                        noviRequest = request,
                        error = null,
                        statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                        logType = LogType.Warning,
                        logReason = LogReason.Network
                    )
                    json = Result.failure(Throwable("Deserialzed error"))
                }
                // A failure stops here without reaching handleException, so callers learn of
                // decode errors only through the logs.
                json.getOrNull()?.let { this.response.onNext(it) }
            }
        )
    }

    /**
     * This must be called before fetchData. Calling it again replaces the request, so the next
     * fetch uses the new query.
     */
    fun initRequest(query: TransactionHistorySearchQuery){
        request = WalletHistoryRequest(query)
        this.query = query
    }

}
