/*
 * Loads banner data with BannersRequest and publishes each decoded BannersResponseModel on the
 * response subject. fetchData starts the request, and its callback decodes the body, when one is
 * present, with kotlinx JSON or Gson, as deserializer.type selects. A decode that is null or fails
 * is logged to the library and network logs and collapsed into a generic failure. Any model found
 * is emitted before a throwable is passed to handleException. Subscribers therefore see only
 * models and never an error event.
 */
package novi.bluebrown.library.sportsbook.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.log
import novi.norbevel.library.sportsbook.request.BannersRequest
import novi.bluebrown.library.sportsbook.response.models.BannersResponseModel
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class BannersController : BaseController() {

    /**
     * Built once when the controller is created and reused for every fetchData call, so no setup
     * call is needed first.
     */
    private val request = BannersRequest()
    /**
     * Hot subject: only models decoded after a subscriber attaches reach it, and this class only
     * calls onNext on it.
     */
    var response: PublishSubject<BannersResponseModel> = PublishSubject.create()

    /**
     * Each call starts a fresh request, and its outcome is reported only through response and
     * handleException.
     */
    override fun fetchData() {
        super.fetchData()

        // The decoded model is computed before the throwable is examined, so the emit and error
        // steps below both work from the same value.
        val subscription = (doRequest(request)
            .subscribe { fuel, throwable ->
                // The pair is null when the request failed
                val model = fuel?.let { (body, fuelResponse) ->
                    var result: Result<BannersResponseModel> = when (deserializer.type) {
                        // kotlinx serialization needs the body as a string here, so it is decoded
                        // as UTF-8 first.
                        DeserializeConformer.Type.DeserializeJson -> try {
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            // The serializer comes from the serializers module for the reified
                            // type, and any decoding exception is captured as a failed Result.
                            Result.success(
                                json.decodeFromString(
                                    json.serializersModule.serializer(typeOf<BannersResponseModel>()) as KSerializer<BannersResponseModel>,
                                    text
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                        DeserializeConformer.Type.DeserializeGson -> try {
                            // The Gson branch streams the body through a UTF-8 reader instead of
                            // copying it into a string.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializer.deserializeGson.gson.fromJson(reader, BannersResponseModel::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }

                    try {
                        // Success alone is not enough, because the decoded value can still be null
                        // and needs checking.
                        if (result.isSuccess) {
                            val value: Any? = result.getOrNull()
                            if (value is ServerUserModel) {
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
                            // A null body model is treated as a decode error; Gson, for example,
                            // returns null for an empty body.
                            if (value == null) {
                                if (BannersResponseModel::class.java.name == EmptyResponse::class.java.name) {
                                    result = Result.success(EmptyResponse(null) as BannersResponseModel)
                                } else {
                                    // Reported to the library log with the request path and to the
                                    // network log as a warning carrying the deserialize error
                                    // code.
                                    log(
                                        "${BannersResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : ${BannersResponseModel::class.java.name}}",
                                        fuelResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // Turning the null into a failure makes getOrNull below return
                                    // null, so no banner model is emitted.
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // The parser's message is logged, but the stored error becomes a
                            // generic Throwable, so callers never see the original cause.
                            log(
                                "${BannersResponseModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${BannersResponseModel::class.java.name}",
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
                        // Catches Gson parse errors thrown while the result is checked and reports
                        // them like the other decode errors.
                        log("${BannersResponseModel::class.java.name} for: ${e.message}", request.path, e)
                        Utils.logNetwork(
                            "Deserialzed error at : ${BannersResponseModel::class.java.name}",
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

                    // This is the value of the let block: the banner model, or null after any
                    // failure.
                    result.getOrNull()
                }

                // When both a model and a throwable are present, the model is emitted first and
                // the error is handled afterwards.
                if (throwable != null) {
                    model?.let { response.onNext(it) }
                    handleException(throwable)
                } else {
                    // A missing or undecodable body yields no emission, and no error is sent to
                    // subscribers either.
                    model?.let { response.onNext(it) }
                }
            })

        // Held in disposable so the subscription can be disposed together with the controller's
        // others.
        disposable.add(subscription)
    }
}
