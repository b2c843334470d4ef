/*
 * Fetches a promotion through ThunderBiteRequest and pushes each decoded PromotionThunderBite to
 * the response subject. initRequest must run first to set the page and action name. fetchData then
 * sends the request, and its callback either passes a transport error to handleException or
 * decodes the body with kotlinx JSON or Gson, as deserializer.type selects. A decode that fails or
 * yields null is written to both the library log and the network log, then turned into a generic
 * failure. Subscribers therefore only ever receive successful models and are never sent an error
 * event.
 */
package novi.bluebrown.library.sportsbook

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
import novi.bluebrown.library.sportsbook.internal.models.PromotionThunderBite
import novi.bluebrown.library.sportsbook.request.ThunderBiteRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

internal class ThunderBiteGameController : BaseController() {

    /**
     * Assigned only by initRequest, so reading it in fetchData before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: ThunderBiteRequest
    /**
     * Hot subject: a subscriber gets only models decoded after it subscribes, and this class only
     * calls onNext on it.
     */
    var response: PublishSubject<PromotionThunderBite> = PublishSubject.create()

    /**
     * Each call issues one new request, and its result arrives asynchronously through response
     * rather than as a return value.
     */
    override fun fetchData() {
        super.fetchData()

        // The callback gets either the response pair or a throwable, and the resulting
        // subscription is kept so it can be disposed later.
        val subscription = (doRequest(request)
            .subscribe { fuel, throwable ->
                if (throwable != null) {
                    // Transport errors are handed to the base handler and nothing is emitted on
                    // response.
                    handleException(throwable)
                } else {
                    val (body, fuelResponse) = fuel
                    // Declared var because the checks below may swap a null or failed result for a
                    // generic failure.
                    var result: Result<PromotionThunderBite> = when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> try {
                            // kotlinx serialization decodes from a string here, so the whole body
                            // is first read as UTF-8 text.
                            val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                            val json = DeserializeJson.json
                            // The serializer is looked up at runtime from the reified type, and
                            // any exception while decoding becomes a failed Result instead of
                            // escaping the callback.
                            Result.success(
                                json.decodeFromString(
                                    json.serializersModule.serializer(typeOf<PromotionThunderBite>()) as KSerializer<PromotionThunderBite>,
                                    text
                                )
                            )
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                        DeserializeConformer.Type.DeserializeGson -> try {
                            // Gson reads straight from the body stream, so no intermediate string
                            // is built.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializer.deserializeGson.gson.fromJson(reader, PromotionThunderBite::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }

                    try {
                        // A successful parse can still carry null, so the value is checked before
                        // anything is emitted.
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
                            // A null model counts as a decode error; for example, Gson returns
                            // null when the body is empty.
                            if (value == null) {
                                if (PromotionThunderBite::class.java.name == EmptyResponse::class.java.name) {
                                    result = Result.success(EmptyResponse(null) as PromotionThunderBite)
                                } else {
                                    // The same error is reported to two places: the library log
                                    // with the request path, and the network log with the
                                    // deserialize error code and an empty byte array as its body.
                                    log(
                                        "${PromotionThunderBite::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                        request.path,
                                        Exception("Deserialzed error")
                                    )
                                    Utils.logNetwork(
                                        "Deserialzed error at : ${PromotionThunderBite::class.java.name}}",
                                        fuelResponse,
                                        LoggingGeneralCodes.deserializeErrorCode.code,
                                        request,
                                        null,
                                        LogType.Warning,
                                        LogReason.Network,
                                        "".toByteArray(Charsets.UTF_8)
                                    )
                                    // Swapping the null success for a failure makes getOrNull
                                    // below return null, so nothing is emitted.
                                    result = Result.failure(Throwable("Deserialzed error"))
                                }
                            }
                        } else if (result.isFailure) {
                            // The parser's exception message is logged here, but the stored error
                            // is then replaced by a generic Throwable, so the original cause is
                            // not kept.
                            log(
                                "${PromotionThunderBite::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${PromotionThunderBite::class.java.name}",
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
                        // Catches Gson parse errors raised while the result is inspected and
                        // reports them the same way as the other decode errors.
                        log("${PromotionThunderBite::class.java.name} for: ${e.message}", request.path, e)
                        Utils.logNetwork(
                            "Deserialzed error at : ${PromotionThunderBite::class.java.name}",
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

                    // Only a non-null decoded model is pushed, and every failure path reaches this
                    // point with nothing to emit.
                    result.getOrNull()?.let { model ->

                        response.onNext(model)

                    }
                }
            })

        // Keeping the subscription here lets it be disposed together with the controller's other
        // subscriptions.
        disposable.add(subscription)
    }

    /**
     * Call this before fetchData. Calling it again replaces the request that later fetches will
     * use.
     */
    fun initRequest(page: String, actionName: String) {
        request = ThunderBiteRequest(page, actionName)
    }
}
