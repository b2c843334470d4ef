/*
 * fetches the inbox indicator and pushes the decoded InboxIndicatorModel to subscribers of the
 * response subject. initRequest must run before fetchData, because fetchData reads the lateinit
 * request. the decode and error handling are the same as in the other controllers:
 * kotlinx.serialization or gson, chosen by the deserializer type, produces a Result. a transport
 * error goes to handleException, a failed or null decode is logged as a deserialize warning and
 * dropped, and only a non-null model reaches onNext.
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
import novi.bluebrown.library.account.models.InboxIndicatorModel
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.InboxIndicatorRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

/**
 * holds one InboxIndicatorRequest per initRequest call and turns each fetch into at most one
 * emission on response.
 */
internal class InboxIndicatorController : BaseController() {

    /**
     * fetchData only calls onNext on this subject, never onError, so a failed fetch is visible to
     * subscribers only as the absence of a value.
     */
    var response: PublishSubject<InboxIndicatorModel> = PublishSubject.create()

    /**
     * lateinit: calling fetchData before initRequest throws UninitializedPropertyAccessException
     * when the request is read.
     */
    private lateinit var request: InboxIndicatorRequest

    /**
     * each call replaces the request, so a later fetchData uses the most recently built instance.
     */
    fun initRequest() {
        request = InboxIndicatorRequest()
    }

    override fun fetchData() {
        super.fetchData()
        // the subscription goes into disposable; the callback receives either a (body, response)
        // pair or an error, and the error path stops after handleException.
        disposable.add(doRequest(request).subscribe { pair, error ->
            if (error != null) {
                handleException(error)
                return@subscribe
            }
            // deserialize data
            val conformer = deserializer
            // the destructured response is the network response and shadows the subject field; the
            // final emit therefore uses this.response.
            val (body, response) = pair!!
            // the request is read into a local once, so logging and tracking in this callback use
            // the same instance even if initRequest runs again.
            val request = this.request
            // each library's exceptions are caught and wrapped as a failed Result, so the checks
            // below see one shape for both the json and the gson paths.
            val deserialized: Result<InboxIndicatorModel> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    val text = String(body.toByteArray().clone(), Charsets.UTF_8)
                    val json: StringFormat = DeserializeJson.json
                    @Suppress("UNCHECKED_CAST")
                    val serializer = json.serializersModule.serializer(typeOf<InboxIndicatorModel>()) as KSerializer<InboxIndicatorModel>
                    Result.success(json.decodeFromString(serializer, text))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = conformer.deserializeGson
                    try {
                        Result.success(deserializeGson.gson.fromJson(InputStreamReader(body.toStream(), StandardCharsets.UTF_8), InboxIndicatorModel::class.java))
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
                        // a decoded ServerUserModel updates the stored server IP and, when
                        // authenticated, is reported to Tracker with the baseUrl or "empty".
                        gsonDeserialized.getOrNull()?.let { data ->
                            if (data is ServerUserModel) {
                                val userDataModel = data
                                NoviAccountStorage.shared.serverIP = userDataModel.serverIp
                                if (userDataModel.isAuthenticated) {
                                    Tracker.sendServerIPForUser(true, userDataModel.serverIp.toString(),
                                        userDataModel.profileId.toString(), request.baseUrl ?: "empty")
                                }
                            }
                        }
                        // a success that holds null counts as a deserialize error, unless the
                        // model type is EmptyResponse.
                        if (gsonDeserialized.getOrNull()==null){
                            val errorMessage = "Deserialzed error at : ${InboxIndicatorModel::class.java.name}}"
                            // the type check is a class name comparison; for any model other than
                            // EmptyResponse, a null body is logged and turned into a failure.
                            if (InboxIndicatorModel::class.java.name != EmptyResponse::class.java.name) {
                                novi.bluebrown.library.log("${InboxIndicatorModel::class.java.name} for: ${gsonDeserialized.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))

                                Utils.logNetwork(errorMessage, response, LoggingGeneralCodes.deserializeErrorCode.code, request, null, LogType.Warning, LogReason.Network, "".toByteArray())

                                // the generic failure replaces the empty success, so the result
                                // check below yields null and nothing is emitted.
                                gsonDeserialized = Result.failure(Throwable("Deserialzed error"))
                            } else {
                                gsonDeserialized = Result.success(EmptyResponse(null) as InboxIndicatorModel)
                            }
                        }
                    }
                    else if (gsonDeserialized.isFailure) {
                        // a failed decode is logged with the request path and the library's
                        // message, then sent to the network log as a warning with the deserialize
                        // error code.
                        novi.bluebrown.library.log("${InboxIndicatorModel::class.java.name} for: ${gsonDeserialized.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))

                        Utils.logNetwork(
                            "Deserialzed error at : ${InboxIndicatorModel::class.java.name}",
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
                    // a JsonParseException from the post-processing above is logged the same way
                    // as a failed decode.
                    novi.bluebrown.library.log("${InboxIndicatorModel::class.java.name} for: ${e.message}", request.path, e)

                    Utils.logNetwork(
                        "Deserialzed error at : ${InboxIndicatorModel::class.java.name}",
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


            val result: InboxIndicatorModel?

            result = if (gsonDeserialized.isFailure)
                // every failure collapses to null, so subscribers receive only successfully
                // decoded models.
                null
            else
                gsonDeserialized.getOrNull() as InboxIndicatorModel?

            if (result != null)
                this.response.onNext(result)
        })
    }
}
