/*
 * Fetches the CMS warning payload and publishes the outcome as a Result on the response subject.
 * fetchData sends the request that initRequest built, decodes the body into CmsWarningModel with
 * the deserializer type configured on the base controller, and turns transport errors, decode
 * failures and null bodies into Result.failure after logging them. If the decoded value is a
 * ServerUserModel, its server IP is also stored in NoviAccountStorage and, for authenticated
 * users, reported through Tracker. initRequest must run before fetchData, because request is
 * lateinit.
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
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.CmsWarningModel
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.CmsWarningRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class CmsWarningController : BaseController() {

    /**
     * Only initRequest assigns this, and fetchData reads it both to send the call and to tag log
     * entries, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var request: CmsWarningRequest

    /**
     * Failures are emitted as Result values rather than as Rx errors, so the subject is never
     * terminated and later fetches can keep emitting on it.
     */
    var response: PublishSubject<Result<CmsWarningModel>> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // A transport error is forwarded unchanged as a failure, and rawData is only read when
        // throwable is null.
        val singleDisposable = doRequest(request = request).subscribe { rawData, throwable ->
            if (throwable != null) {
                response.onNext(
                    Result.failure(throwable)
                )
            } else {
                // Decode the body with the configured deserializer (kotlinx json or gson)
                val decodedBodyData: Result<Any?> = rawData!!.let { (data, _) ->
                    when (deserializer.type) {
                        DeserializeConformer.Type.DeserializeJson -> try {
                            val json = DeserializeJson.json
                            // The serializer is resolved from the shared json instance's
                            // serializers module, and any decode exception becomes a failure
                            // instead of escaping the subscriber.
                            val serializer = json.serializersModule.serializer(typeOf<CmsWarningModel>())
                            Result.success(json.decodeFromString(serializer, String(data.toByteArray(), Charsets.UTF_8)))
                        } catch (exception: Exception) {
                            Result.failure(exception)
                        }
                        DeserializeConformer.Type.DeserializeGson -> {
                            val deserializeGson: DeserializeGson = deserializer.deserializeGson
                            try {
                                // Gson reads the body stream directly as UTF-8, whereas the
                                // kotlinx branch first builds a String from the bytes.
                                val reader = InputStreamReader(data.toStream(), StandardCharsets.UTF_8)
                                Result.success(deserializeGson.gson.fromJson(reader, CmsWarningModel::class.java))
                            } catch (exception: Exception) {
                                Result.failure(exception)
                            }
                        }
                    }
                }

                // Decode failures reach the else branch below, while the catch turns any
                // JsonParseException thrown inside this block into the same logged generic
                // failure.
                val returnVal = try {
                    if (decodedBodyData.isSuccess) {
                        val result = if (decodedBodyData?.isSuccess == true) {
                            decodedBodyData?.getOrNull()
                        } else null
                        // This when is evaluated only for its side effect and its value is
                        // discarded: a ServerUserModel stores its server IP globally, and an
                        // authenticated one reports IP, profile id and base URL, with "empty" used
                        // when baseUrl is null.
                        when (result) {
                            is ServerUserModel -> {
                                NoviAccountStorage.shared.serverIP = result.serverIp
                                if (result.isAuthenticated) {
                                    Tracker.sendServerIPForUser(
                                        sendToFireBase = true,
                                        serverIP = result.serverIp.toString(),
                                        userId = result.profileId.toString(),
                                        endPoint = request.baseUrl ?: "empty"
                                    )
                                }
                            }
                            else -> ""
                        }
                        // A successful decode can still be null, for example when gson reads an
                        // empty body, and that is accepted only when the model class name equals
                        // EmptyResponse's; otherwise it is logged and failed.
                        if (result == null) {
                            if (CmsWarningModel::class.java.name == EmptyResponse::class.java.name) {
                                Result.success(EmptyResponse()) // custom Response type
                            } else {
                                log(
                                    "${CmsWarningModel::class.java.name} for: ${decodedBodyData?.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                // The log entry gets the deserialize error code, the second
                                // rawData component and an empty body array, so the body bytes are
                                // not attached.
                                Utils.logNetwork(
                                    tag = "Deserialzed error at : ${CmsWarningModel::class.java.name}}",
                                    data = rawData.second,
                                    statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                                    noviRequest = request,
                                    error = null,
                                    logType = LogType.Warning,
                                    logReason = LogReason.Network,
                                    logBodyData = ByteArray(0),

                                    )
                                Result.failure(Throwable("Deserialzed error"))
                            }
                        } else {
                            decodedBodyData
                        }
                    } else {
                        // The decoder's own exception message goes only into the text log, and
                        // callers see just the generic failure below.
                        log(
                            "${CmsWarningModel::class.java.name} for: ${decodedBodyData?.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            tag = "Deserialzed error at : ${CmsWarningModel::class.java.name}",
                            data = rawData.second,
                            statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                            noviRequest = request,
                            error = null,
                            logType = LogType.Warning,
                            logReason = LogReason.Network,
                            logBodyData = ByteArray(0)
                        )
                        Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (exception: JsonParseException) {
                    log(
                        "${CmsWarningModel::class.java.name} for: ${exception.message}",
                        request.path,
                        exception
                    )
                    Utils.logNetwork(
                        tag = "Deserialzed error at : ${CmsWarningModel::class.java.name}",
                        data = rawData.second,
                        statusCode = LoggingGeneralCodes.deserializeErrorCode.code,
                        noviRequest = request,
                        error = null,
                        logType = LogType.Warning,
                        logReason = LogReason.Network,
                        logBodyData = ByteArray(0)
                    )
                    Result.failure(Throwable("Deserialzed error"))
                }
                // Generics are erased, so this cast from Result<Any?> does not check the payload
                // type at runtime.
                response.onNext(
                    returnVal as Result<CmsWarningModel>
                )
            }
        }
        // The subscription is added to the inherited disposable collection rather than kept here,
        // so its lifetime follows that container.
        disposable.add(singleDisposable)
    }

    /**
     * A fresh request is built on each call, and every later fetchData sends and logs against the
     * latest one.
     */
    fun initRequest() {
        request = CmsWarningRequest()
    }
}
