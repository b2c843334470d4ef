/*
 * Sends an accept-transition request, decodes the body into a TransitionResponse and pushes each
 * successfully decoded value to the response subject. initRequest must run first so the lateinit
 * request exists. fetchData then issues the call, picks the JSON or Gson decoder from the shared
 * deserializer, and turns decode problems into a logged failure. A decoded ServerUserModel also
 * updates shared account storage. Failures are logged here and are never passed to subscribers of
 * the subject.
 */
package novi.bluebrown.library.sportsbook.controllers.transition

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.request.transition.AcceptTransitionRequest
import novi.bluebrown.library.sportsbook.response.TransitionResponse
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class AcceptTransitionController: BaseController() {

    // request
    private lateinit var request: AcceptTransitionRequest


    // output
    var response: PublishSubject<TransitionResponse> = PublishSubject.create()

    override fun fetchData()
    {
        super.fetchData()
        // The subscription is kept in the controller's disposable; the two-argument callback gets
        // either a result pair or an error.
        disposable.add(
            doRequest(request)
                .subscribe { pair, err ->
                    if (err != null) {
                        // Transport errors go to the base handler and stop here, so none of the
                        // decoding or logging below runs for them.
                        handleException(err)
                        return@subscribe
                    }
                    // The pair is expected whenever no error came. The local response is the
                    // network response and shadows the subject field, which is why the emit below
                    // uses this.response.
                    val (body, response) = pair!!
                    // Each decoder wraps its own exceptions in Result.failure, so a malformed body
                    // reaches the checks below as a failed Result, not a throw.
                    val result: Result<TransitionResponse?> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> {
                            deserializer.deserializeJson
                            try {
                                // The whole body is read into memory and decoded as UTF-8 text
                                // before parsing.
                                val text = String(body.toByteArray(), Charsets.UTF_8)
                                Result.success(DeserializeJson.json.decodeFromString<TransitionResponse>(text))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads straight from the body stream; on an empty body it
                                // returns null instead of throwing, which gives a success holding
                                // null.
                                val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, TransitionResponse::class.java))
                            } catch (e: Exception) {
                                Result.failure(e)
                            }
                        }
                    }

                    val fetchData = try {
                        when {
                            result.isSuccess -> {
                                val model: Any? = if (result.isFailure) null else result.getOrNull()
                                // For user models, the server IP is stored app-wide before the
                                // value is emitted. Only authenticated users go to Tracker, with
                                // the base URL or "empty" as the endpoint.
                                if (model is ServerUserModel) {
                                    NoviAccountStorage.shared.serverIP = model.serverIp
                                    if (model.isAuthenticated){
                                        Tracker.sendServerIPForUser(
                                            sendToFireBase = true,
                                            serverIP = model.serverIp.toString(),
                                            userId = model.profileId.toString(),
                                            endPoint = request.baseUrl?: "empty"
                                        )
                                    }
                                }
                                // Example: an empty body decoded by Gson lands here with a null
                                // model. Unless the target type is EmptyResponse, the null is
                                // logged as a warning and replaced by a failure.
                                if (model == null) {

                                    if (TransitionResponse::class.java.name == EmptyResponse::class.java.name) {
                                        val empty = EmptyResponse(null)
                                        Result.success(empty as TransitionResponse)
                                    } else {
                                        log("${TransitionResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                            request.path,
                                            Exception("Deserialzed error"))
                                        val message = "Deserialzed error at : " + TransitionResponse::class.java.name + "}"
                                        Utils.logNetwork(
                                            message,
                                            response,
                                            LoggingGeneralCodes.deserializeErrorCode.code,
                                            request,
                                            null,
                                            LogType.Warning,
                                            LogReason.Network,
                                            "".toByteArray(Charsets.UTF_8)
                                        )

                                        Result.failure<TransitionResponse>(Throwable("Deserialzed error"))
                                    }
                                } else {
                                    result

                                }
                            }
                            // Example: a body of "{" makes either decoder throw. The failure lands
                            // here, its message is logged with the request path, and a generic
                            // failure replaces it.
                            result.isFailure -> {
                                log("${TransitionResponse::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error"))
                                val message = "Deserialzed error at : " + TransitionResponse::class.java.name
                                Utils.logNetwork(
                                    message,
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                Result.failure<TransitionResponse>(Throwable("Deserialzed error"))

                            }
                            else -> {
                                result
                            }
                        }
                    }catch (e: JsonParseException){
                        // A JsonParseException raised while handling the result is logged with the
                        // request path, the same way as a decode failure.
                        log("${TransitionResponse::class.java.name} for: ${e.message}",
                            request.path,
                            e)
                        val message = "Deserialzed error at : " + TransitionResponse::class.java.name
                        Utils.logNetwork(
                            message,
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )

                        Result.failure<TransitionResponse>(Throwable("Deserialzed error"))
                    }

                        // Only a non-null success is emitted; every failure path sends nothing and
                        // never calls onError on the subject.
                        fetchData.getOrNull()?.let {
                            this.response.onNext(it)
                        }
                    }
        )

    }

    /**
     * Each call builds a fresh request and replaces any earlier one; it must come before
     * fetchData.
     */
    fun initRequest() {
        request = AcceptTransitionRequest()
    }

}
