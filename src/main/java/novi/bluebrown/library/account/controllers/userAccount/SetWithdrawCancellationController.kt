/*
 * Sends the withdrawal-cancellation setting to the server and publishes the decoded reply.
 * initRequest must build the request first; fetchData then runs it through doRequest and decodes
 * the body with kotlinx serialization or Gson, as chosen by the inherited deserializer. A decode
 * failure or a null model is logged through both log and Utils.logNetwork, and the reply is then
 * dropped. Only a non-null model reaches the response subject, and the subscription is kept in the
 * inherited disposable.
 */
package novi.bluebrown.library.account.controllers.userAccount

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
import novi.bluebrown.library.account.models.UserWithdrawalsCancellationModel
import novi.bluebrown.library.account.request.SetWithdrawalsCancellationRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SetWithdrawCancellationController : BaseController() {
    /**
     * Set only by initRequest. If fetchData runs first, the doRequest call throws
     * UninitializedPropertyAccessException before anything is subscribed.
     */
    private lateinit var request: SetWithdrawalsCancellationRequest
    /**
     * This controller only ever calls onNext on the subject, once per successfully decoded reply,
     * so subscribers never see an error or completion from it.
     */
    var response: PublishSubject<UserWithdrawalsCancellationModel> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()

        val task = doRequest(request).subscribe { pair, error ->
            if (error != null) {
                // Transport errors go to the inherited handler and skip decoding, so none of the
                // deserialization logging below runs for them.
                handleException(error)
                return@subscribe
            }
            val conformer = deserializer
            // With no error the pair is assumed present; the destructured response here shadows
            // the subject field for the rest of the lambda.
            val (body, response) = pair!!
            // Both branches wrap any Exception in a failed Result, so decoding problems never
            // escape the callback; they are sorted out in the checks below.
            var result: Result<UserWithdrawalsCancellationModel?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        // decodeFromString with a non-null type either returns a model or throws,
                        // so this branch never yields a null success.
                        Result.success(DeserializeJson.json.decodeFromString<UserWithdrawalsCancellationModel>(text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // Gson returns null instead of throwing when the stream holds no JSON, so
                        // an empty body reaches the null-value check below as a success.
                        Result.success(
                            deserializeGson.gson.fromJson(reader, UserWithdrawalsCancellationModel::class.java)
                        )
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value: Any? = result.getOrNull()
                    // Responses carrying user info also update the stored server IP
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
                        // The two class names differ here, so a null model always takes the else
                        // branch, where it is logged and turned into a failure.
                        if (UserWithdrawalsCancellationModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as UserWithdrawalsCancellationModel)
                        } else {
                            log(
                                "${UserWithdrawalsCancellationModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error"),
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : ${UserWithdrawalsCancellationModel::class.java.name}}",
                                response,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8),
                            )
                            // Swapping in a generic failure makes the getOrNull check at the end
                            // drop this reply without emitting.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log(
                        "${UserWithdrawalsCancellationModel::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error"),
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : ${UserWithdrawalsCancellationModel::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray(Charsets.UTF_8),
                    )
                    // The original exception message survives only in the log text; the result
                    // keeps just a generic Throwable.
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                // Unlike the branches above, this path passes the caught exception itself to log.
                log("${UserWithdrawalsCancellationModel::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${UserWithdrawalsCancellationModel::class.java.name}",
                    response,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8),
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Every failure path ends here silently, after logging, with nothing sent to
            // subscribers.
            val model = result.getOrNull() ?: return@subscribe
            // The this qualifier is required because the destructured HTTP response above shadows
            // the field name.
            this.response.onNext(model)
        }
        // The subscription is added to the inherited disposable so it is released along with the
        // others kept there.
        disposable.add(task)
    }

    /**
     * A null flag is passed to the request unchanged. Calling this again replaces the request used
     * by later fetchData calls.
     */
    fun initRequest(isAbleToCancelWithdraws: Boolean?) {
        request = SetWithdrawalsCancellationRequest(isAbleToCancelWithdraws)
    }
}
