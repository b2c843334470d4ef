/*
 * Fetches a lifetime-amount model with a fixed request and publishes each parsed model on a
 * PublishSubject. fetchData sends the request through the inherited doRequest and parses the body
 * with the deserializer the conformer selects. Any parse problem is folded into a Result before
 * anything is emitted. A transport error reaches only handleException, so response subscribers see
 * neither an event nor an error for it, and a null or unparseable body is logged with the server
 * response and nothing is emitted.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.bluebrown.library.account.models.LifeAmountModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.LifeTimeAmountRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class LifeTimeAccountController : BaseController() {

    /**
     * Built once with the controller and reused by every fetchData call, so no setup is needed
     * before fetching.
     */
    private val request = LifeTimeAmountRequest()

    /**
     * This controller never sends onError or onComplete to the subject, so it stays open across
     * repeated fetches; a subscriber attached after an emission misses it.
     */
    var response: PublishSubject<LifeAmountModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        disposable.add(doRequest(request).subscribe { pair, error ->

            if (error != null) {
                // Unlike a parse failure, this path writes nothing to the network log and leaves
                // response untouched.
                handleException(error)
                return@subscribe
            }

            val conformer = deserializer
            val (body, serverResponse) = pair!!
            val noviRequest: NoviRequest = request

            // Both branches catch any Exception from parsing and wrap it, so the callback
            // continues to the checks below instead of throwing.
            var result: Result<LifeAmountModel> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The whole body is read into memory and decoded as UTF-8 text for
                        // kotlinx.serialization.
                        val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        // The serializer is looked up in the module by reified type, and the cast
                        // restores its static type.
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<LifeAmountModel>()) as KSerializer<LifeAmountModel>
                        Result.success(json.decodeFromString(serializer, text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = conformer.deserializeGson
                    try {
                        // Gson reads a UTF-8 character stream and returns null for empty input,
                        // which reaches the null check below as a successful null.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, LifeAmountModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    // Typed as Any? so the ServerUserModel check compiles against LifeAmountModel.
                    val value: Any? = result.getOrNull()
                    if (value is ServerUserModel) {
                        // A ServerUserModel result stores its server IP and, when authenticated,
                        // reports it with the profile id and base URL, falling back to "empty".
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                noviRequest.baseUrl ?: "empty"
                            )
                        }
                    }
                    // The class-name comparison is false for LifeAmountModel, so a null value
                    // takes the else branch: it is logged with an empty byte payload and becomes a
                    // generic failure, and no model is emitted.
                    if (value == null) {
                        // An empty body is accepted only when the expected model is EmptyResponse
                        if (LifeAmountModel::class.java.name == EmptyResponse::class.java.name) {
                            @Suppress("CAST_NEVER_SUCCEEDS")
                            result = Result.success(EmptyResponse(null) as LifeAmountModel)
                        } else {
                            log(
                                "${LifeAmountModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                noviRequest.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + LifeAmountModel::class.java.name + "}",
                                serverResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                noviRequest,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // The original exception message survives only in the log; the Result is
                    // replaced by a generic failure.
                    log(
                        "${LifeAmountModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        noviRequest.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + LifeAmountModel::class.java.name,
                        serverResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // A JsonParseException raised while handling the result is logged the same way and
                // ends as the same generic failure.
                log(LifeAmountModel::class.java.name + " for: " + e.message, noviRequest.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + LifeAmountModel::class.java.name,
                    serverResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    noviRequest,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // Only a non-null success reaches subscribers; every failure path ends silently here.
            val model = result.getOrNull()

            if (model != null) {
                response.onNext(model)
            }
        })
    }
}
