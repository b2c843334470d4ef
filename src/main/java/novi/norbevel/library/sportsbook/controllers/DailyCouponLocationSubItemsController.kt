/*
 * Fetches the daily coupon navigation items beneath the pre-live daily coupon root and publishes
 * them as an array. The configuration is captured once, when the controller is built. fetchData
 * reads the sports content group id and the daily coupon root id from it, schedules a retry when
 * the group id is missing, and otherwise sends the request. The body is decoded with the active
 * deserializer and decoding problems are logged. Only a decoded array reaches response, while a
 * network error emits an empty array instead.
 */
package novi.norbevel.library.sportsbook.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.NavigationPreLiveCoupon
import novi.norbevel.library.sportsbook.request.DailyCouponLocationSubItemsRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class DailyCouponLocationSubItemsController : BaseController() {

    /**
     * Read once at construction, so this instance keeps the configuration present then, even if
     * storage later holds a different one.
     */
    private val config = SportBookStorage.shared.configuration
    /**
     * A hot subject: it emits an empty array on a network error and the decoded items on success;
     * decoding failures emit nothing.
     */
    var response: PublishSubject<Array<NavigationPreLiveCoupon>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // A missing group id schedules a retry while one is still allowed; in either case the
        // elvis on the next line then ends this call.
        if (config?.content?.contentGroups?.sportsContentGroupId == null) {
            if (canRetryFetch()) {
                addRetryJob()
            }
        }
        val sportsContentGroupId = config?.content?.contentGroups?.sportsContentGroupId ?: return
        // The double bang assumes content and prelive exist once the group id does; if prelive is
        // absent, this throws before any request is sent.
        val request = DailyCouponLocationSubItemsRequest(sportsContentGroupId, config.content!!.prelive!!.dailyCouponRootId)

        disposable.add(doRequest(request).subscribe { result, exception ->
            if (exception != null) {
                // Subscribers receive an empty array even when the call fails, before the base
                // handler processes the error; a decoding failure, by contrast, emits nothing.
                response.onNext(emptyArray())
                handleException(exception)
                return@subscribe
            }
            // With no exception, the result is expected to be present; body feeds decoding and
            // networkResponse feeds the error logs.
            val (body, networkResponse) = result!!
            // Each branch converts any decoding exception into a failed Result, so both
            // deserializers share the handling below.
            var content: Result<Array<NavigationPreLiveCoupon>?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    val json = String(body.toByteArray().clone(), Charsets.UTF_8)
                    Result.success(DeserializeJson.json.decodeFromString<Array<NavigationPreLiveCoupon>>(json))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        // Gson streams the body through a UTF-8 reader, whereas the JSON branch
                        // above decodes a copy of the bytes as one string.
                        val reader = InputStreamReader(body.toStream(), Charsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, Array<NavigationPreLiveCoupon>::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                // A null array is logged and turned into a failure unless the expected type is
                // EmptyResponse. An original failure is written to both logs with the deserialize
                // error code, Warning level and an empty payload, then replaced by a generic
                // error.
                if (content.isSuccess) {
                    val value: Any? = content.getOrNull()
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                request.baseUrl ?: "empty",
                            )
                        }
                    }
                    if (value == null) {
                        // A missing body is only accepted when EmptyResponse is the expected type
                        if (Array<NavigationPreLiveCoupon>::class.java.name == EmptyResponse::class.java.name) {
                            content = Result.success(EmptyResponse(null) as Array<NavigationPreLiveCoupon>)
                        } else {
                            log(
                                "${Array<NavigationPreLiveCoupon>::class.java.name} for: ${content.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error"),
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${Array<NavigationPreLiveCoupon>::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8),
                            )
                            content = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (content.isFailure) {
                    log(
                        "${Array<NavigationPreLiveCoupon>::class.java.name} for: ${content.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error"),
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${Array<NavigationPreLiveCoupon>::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8),
                    )
                    content = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${Array<NavigationPreLiveCoupon>::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${Array<NavigationPreLiveCoupon>::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8),
                )
                content = Result.failure(Throwable("Deserialzed error"))
            }
            // getOrNull is null for every failure, so only a decoded array is emitted; a valid
            // empty array is still emitted.
            val coupons = content.getOrNull() ?: return@subscribe
            response.onNext(coupons)
        })
    }
}
