/*
 * fetches the user's withdrawal cancellation settings and hands the decoded model to whoever
 * subscribes to the response subject. fetchData sends the fixed request through the base
 * controller's doRequest, decodes the body with kotlinx.serialization or gson depending on the
 * deserializer type, then normalises the outcome into a single Result. a decoded model is emitted
 * with onNext, a transport error goes to handleException, and a failed or null decode is logged
 * and dropped. this method only calls onNext on the subject, never onError or onComplete.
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
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.models.UserWithdrawalsCancellationSettingsModel
import novi.bluebrown.library.account.request.GetWithdrawalsCancellationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * request for user withdrawal cancellation settings
 *
 * creates a request and parses the response, the result of which
 * is given through the response publisher
 */
internal class GetWithdrawCancellationController : BaseController() {

    /**
     * built once per controller, so every fetchData call reuses the same request object, whose
     * path and baseUrl also label the log and tracker entries below.
     */
    private val request = GetWithdrawalsCancellationRequest()

    /**
     * the response publisher to post the result to
     */
    var response: PublishSubject<UserWithdrawalsCancellationSettingsModel> = PublishSubject.create()

    /**
     * override the function of the base controller to fetch the data
     */
    override fun fetchData() {
        super.fetchData()
        // the subscription goes into disposable, so it is released together with the controller's
        // other subscriptions; the callback receives either a (body, response) pair or an error.
        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // a transport error ends the callback here, so nothing is decoded or emitted for
                // that call.
                handleException(error)
                return@subscribe
            }
            // deserialize data
            val conformer = deserializer
            // pair is taken to be non-null whenever error is null; the destructured response is
            // the network response and shadows the subject field, which is why the emit at the end
            // must use this.response.
            val (body, response) = pair!!
            // both branches turn any exception into a failed Result instead of throwing, so the
            // code below handles decode errors from either library in one place.
            val deserialized: Result<UserWithdrawalsCancellationSettingsModel> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                    val json: StringFormat = DeserializeJson.json
                    @Suppress("UNCHECKED_CAST")
                    val serializer = json.serializersModule.serializer(typeOf<UserWithdrawalsCancellationSettingsModel>()) as KSerializer<UserWithdrawalsCancellationSettingsModel>
                    Result.success(json.decodeFromString(serializer, text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        // gson reads straight from the body stream as UTF-8 into the model class,
                        // without building an intermediate string.
                        Result.success(deserializeGson.gson.fromJson(InputStreamReader(body.toStream(), StandardCharsets.UTF_8), UserWithdrawalsCancellationSettingsModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            // widened to Result<Any?> so it can later hold an EmptyResponse or a replacement
            // failure.
            var gsonDeserialized: Result<Any?>
            try {
                gsonDeserialized = deserialized
                if (gsonDeserialized.isSuccess) {
                    // if the decoded value is a ServerUserModel, its serverIp is stored in
                    // NoviAccountStorage.shared and, for an authenticated user, reported to
                    // Tracker with the request's baseUrl or "empty".
                    gsonDeserialized.getOrNull()?.let { data ->
                        if (data is ServerUserModel) {
                            val userDataModel = data as ServerUserModel
                            NoviAccountStorage.shared.serverIP = userDataModel.serverIp
                            if (userDataModel.isAuthenticated) {
                                Tracker.sendServerIPForUser(true, userDataModel.serverIp.toString(),
                                    userDataModel.profileId.toString(), request.baseUrl ?: "empty")
                            }
                        }
                    }
                    // a decode that succeeded but produced null is handled here and, depending on
                    // the model type, becomes either an error or an empty success.
                    if (gsonDeserialized.getOrNull()==null){
                        val errorMessage = "Deserialzed error at : ${UserWithdrawalsCancellationSettingsModel::class.java.name}}"
                        // the class name comparison decides what a null body means: only when the
                        // model type is EmptyResponse is it replaced by EmptyResponse(null);
                        // otherwise it is logged as an error.
                        if (UserWithdrawalsCancellationSettingsModel::class.java.name != EmptyResponse::class.java.name) {
                            novi.bluebrown.library.log("${UserWithdrawalsCancellationSettingsModel::class.java.name} for: ${gsonDeserialized.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))

                            Utils.logNetwork(errorMessage, response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())

                            // the replacement failure carries only the generic message, so the
                            // original exception's text survives only in the log entry above.
                            gsonDeserialized = Result.failure(Throwable("Deserialzed error"))
                        } else {
                            gsonDeserialized = Result.success(EmptyResponse(null) as UserWithdrawalsCancellationSettingsModel)
                        }
                    }
                }
                else if (gsonDeserialized.isFailure) {
                    // a failed decode is logged to both the library log and the network log with
                    // the deserialize error code, then collapsed to the same generic failure.
                    novi.bluebrown.library.log("${UserWithdrawalsCancellationSettingsModel::class.java.name} for: ${gsonDeserialized.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))

                    Utils.logNetwork(
                        "Deserialzed error at : ${UserWithdrawalsCancellationSettingsModel::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )

                    gsonDeserialized = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // a JsonParseException thrown while post-processing the decoded value gets the
                // same logging and generic failure as a failed decode.
                novi.bluebrown.library.log("${UserWithdrawalsCancellationSettingsModel::class.java.name} for: ${e.message}", request.path, e)

                Utils.logNetwork(
                    "Deserialzed error at : ${UserWithdrawalsCancellationSettingsModel::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray()
                )

                gsonDeserialized = Result.failure(Throwable("Deserialzed error"))
            }


            val result: UserWithdrawalsCancellationSettingsModel?

            result = if (gsonDeserialized.isFailure)
                // every failure becomes null here, and a null result emits nothing, so subscribers
                // see only successful fetches.
                null
            else
                gsonDeserialized.getOrNull() as UserWithdrawalsCancellationSettingsModel?

            if (result != null)
                this.response.onNext(result)
        })
    }
}
