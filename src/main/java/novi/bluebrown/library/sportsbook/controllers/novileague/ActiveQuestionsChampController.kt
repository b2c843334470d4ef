/*
 * Loads the active championship questions: the request is built once in init, and each fetchData
 * sends it, decodes the body into a MultipleQuestionModel and emits that model on the response
 * subject. Decoding goes through kotlinx.serialization or Gson, as chosen by deserializer.type,
 * and any thrown exception is captured as a failed Result. Null or failed decodes are logged
 * through log and Utils.logNetwork and then dropped, so observers receive only decoded models. No
 * setup call is needed before fetchData, and it can be repeated with the same request.
 */
package novi.bluebrown.library.sportsbook.controllers.novileague

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.internal.models.novileague.MultipleQuestionModel
import novi.bluebrown.library.sportsbook.request.novileague.ActiveQuestionsChampRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class ActiveQuestionsChampController : BaseController() {
    /**
     * Late subscribers miss earlier models, and the subject is never completed or errored by this
     * controller, so it can carry results from repeated fetches.
     */
    var response: PublishSubject<MultipleQuestionModel> = PublishSubject.create()
    private var request: ActiveQuestionsChampRequest

    init {
        // The request is built without arguments, so every fetch sends an identical request.
        this.request = ActiveQuestionsChampRequest()
    }

    /**
     * The callback takes only the success value, so this method has no retry step, and it does not
     * call super.fetchData() before sending.
     */
    override fun fetchData() {
        disposable.add(doRequest(request)
            .subscribe { res ->

                val (body, fuelResponse) = res

                // Decode the body with whichever deserializer is configured
                var result: Result<MultipleQuestionModel?> = when (deserializer.type) {
                    // kotlinx path: the body bytes are turned into a UTF-8 string and decoded with
                    // the module's serializer for MultipleQuestionModel; a parse error is kept as
                    // a failed Result.
                    DeserializeConformer.Type.DeserializeJson -> {
                        deserializer.deserializeJson
                        try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            Result.success(
                                json.decodeFromString(
                                    json.serializersModule.serializer<MultipleQuestionModel>(),
                                    text
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                    // Gson path: Gson reads the UTF-8 stream directly. An empty body gives null
                    // rather than an exception, and the null check below handles that case.
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson: DeserializeGson = deserializer.deserializeGson
                        try {
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(
                                deserializeGson.gson.fromJson(reader, MultipleQuestionModel::class.java)
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }

                // Only a JsonParseException raised while this block inspects the result is caught
                // here, because decoding errors were already wrapped above.
                try {
                    if (result.isSuccess) {
                        val value: Any? = result.getOrNull()
                        if (value is ServerUserModel) {
                            // A decoded ServerUserModel updates the shared server IP. Tracker is
                            // told about it only when the user is authenticated, with "empty"
                            // standing in for a null base URL.
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            if (value.isAuthenticated) {
                                Tracker.sendServerIPForUser(
                                    true,
                                    value.serverIp.toString(),
                                    value.profileId.toString(),
                                    request.baseUrl ?: "empty"
                                )
                            }
                        }
                        // A null success is accepted only if the target type has the same class
                        // name as EmptyResponse. Otherwise the null is logged and recorded as a
                        // failure.
                        if (value == null) {
                            if (MultipleQuestionModel::class.java.name == EmptyResponse::class.java.name) {
                                result = Result.success(EmptyResponse(null) as MultipleQuestionModel)
                            } else {
                                log(
                                    "${MultipleQuestionModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : " + MultipleQuestionModel::class.java.name + "}",
                                    fuelResponse,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray(Charsets.UTF_8)
                                )
                                result = Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        // The decode error message goes to log, the fuel response goes to the
                        // network logger, and then a generic failure replaces the original
                        // exception.
                        log(
                            "${MultipleQuestionModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : " + MultipleQuestionModel::class.java.name,
                            fuelResponse,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray(Charsets.UTF_8)
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log(
                        MultipleQuestionModel::class.java.name + " for: " + e.message,
                        request.path,
                        e
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + MultipleQuestionModel::class.java.name,
                        fuelResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // For example, a body that fails to parse leaves result failed, getOrNull()
                // returns null, and no model is emitted; only a non-null decoded model reaches
                // subscribers.
                val response = result.getOrNull()

                if (response != null) {
                    this.response.onNext(response)
                }
            })
    }
}
