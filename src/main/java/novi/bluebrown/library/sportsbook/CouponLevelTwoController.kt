/*
 * Loads the level-two coupon menu for a sports market group and publishes it on `response`. A
 * caller runs `initRequest` first, because `fetchData` reads the lateinit `request`. `fetchData`
 * defers with a retry job while the content group or root market view id is 0. Otherwise it sends
 * the request and parses the body with kotlinx.serialization or Gson, whichever the inherited
 * `deserializer` selects. Parse failures and null models are logged and become a generic failure.
 * Only a non-null model is pushed to subscribers.
 */
package novi.bluebrown.library.sportsbook

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes

import io.reactivex.subjects.PublishSubject

import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlin.reflect.typeOf
import kotlin.text.Charsets

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuModel
import novi.norbevel.library.sportsbook.request.CouponLevelTwoRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CouponLevelTwoController : BaseController(){

    /**
     * As a PublishSubject, it gives subscribers only the models emitted after they subscribe.
     * `fetchData` only calls `onNext` on it, so a failed fetch sends subscribers nothing, neither
     * a value nor an error.
     */
    var response: PublishSubject<CouponMenuModel> = PublishSubject.create()
    /**
     * Set only by `initRequest`. If `fetchData` runs before it, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var request: CouponLevelTwoRequest

    /**
     * Returns null when the configuration or any nested level is missing. `initRequest` then
     * stores 0, and `fetchData` treats 0 as not ready.
     */
    private fun getContentGroupId(): Int? =
        SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId

    override fun fetchData() {
        super.fetchData()
        // A 0 in either id means its source was null when `initRequest` ran. For example, with no
        // configuration loaded, `contentGroup` is 0, so the request is deferred while
        // `canRetryFetch` allows. Once retries run out, the request is sent with the 0 as it
        // stands.
        if((request.contentGroup == 0 || request.rootMarketViewId == 0) && canRetryFetch()) {
            addRetryJob()
            return
        }
        // The subscriber gets either a body/response pair or an error. An error goes to
        // `handleException`, and nothing is emitted on `response`.
        doRequest(request).subscribe { pair, error ->
            error?.let { handleException(it); return@subscribe }
            val requestModel: NoviRequest = request
            val body: Body = pair.first
            val networkResponse: Response = pair.second
            // Each branch catches its own exceptions and turns them into `Result.failure`, so a
            // bad payload reaches the logging checks below and is not thrown out of the
            // subscriber.
            var result: Result<CouponMenuModel?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    deserializer.deserializeJson
                    try {
                        // kotlinx.serialization decodes from a String, so the body bytes are read
                        // as UTF-8 text first.
                        val content = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        @Suppress("UNCHECKED_CAST")
                        val serializer = json.serializersModule.serializer(typeOf<CouponMenuModel>()) as KSerializer<CouponMenuModel>
                        Result.success(json.decodeFromString(serializer, content))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = deserializer.deserializeGson
                    try {
                        // Gson reads the body stream directly as UTF-8, without building an
                        // intermediate String.
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        Result.success(deserializeGson.gson.fromJson(reader, CouponMenuModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            // Every path that is not a usable model is logged twice, once to the general log and
            // once through `Utils.logNetwork` with the deserialize error code. Each such path ends
            // as the same generic "Deserialzed error" failure, so the original exception message
            // appears only in the logs.
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Server user responses also update the stored server IP
                    if (value is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = value.serverIp
                        if (value.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                value.serverIp.toString(),
                                value.profileId.toString(),
                                requestModel.baseUrl ?: "empty"
                            )
                        }
                    }
                    // A successful parse can still give null. Gson, for example, returns null for
                    // an empty body.
                    if (value == null) {
                        if (CouponMenuModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as CouponMenuModel)
                        } else {
                            log(
                                "${CouponMenuModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                requestModel.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${CouponMenuModel::class.java.name}}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                requestModel,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log(
                        "${CouponMenuModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        requestModel.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${CouponMenuModel::class.java.name}",
                        networkResponse,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        requestModel,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8)
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log(
                    "${CouponMenuModel::class.java.name} for: ${e.message}",
                    requestModel.path,
                    e
                )
                Utils.logNetwork(
                    "Deserialzed error at : ${CouponMenuModel::class.java.name}",
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    requestModel,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Only a non-null success reaches subscribers. Every failure path stops here silently.
            result.getOrNull()?.let { response.onNext(it) }
        }.apply { disposable.add(this) }
    }

    /**
     * Both arguments may be null. A null `marketGroupId` becomes 0, which makes `fetchData` retry,
     * and a null `marketViewIds` becomes an empty string.
     */
    fun initRequest(
        marketGroupId: Int?,
        marketViewIds: String?,
    ) {

        // The content group is read from shared storage at this moment, not when the fetch runs.
        val request = CouponLevelTwoRequest(
            contentGroup = getContentGroupId() ?: 0,
            rootMarketViewId = marketGroupId ?: 0,
            marketViewGroupIds = marketViewIds ?: ""
        )
        this.request = request
    }
}
