/*
 * Fetches the account configuration for a language, stores it in NoviAccountStorage and publishes
 * it. initRequest must run before fetchData, because request is lateinit. fetchData sends the
 * request through BaseController's doRequest and decodes the body with kotlinx.serialization or
 * Gson, depending on deserializer.type. Decoding failures are logged both locally and as network
 * warnings. The outcome overwrites the shared configuration, and only non-null results are emitted
 * on response.
 */
package novi.bluebrown.library.account.controllers

import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.Configuration
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.ServerUserModel
import novi.bluebrown.library.account.request.AccountConfigRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class AccountConfigController : BaseController() {

    /**
     * Reading this before initRequest throws UninitializedPropertyAccessException.
     */
    private lateinit var request: AccountConfigRequest

    /**
     * A PublishSubject gives subscribers only the configurations emitted after they subscribe.
     */
    var response = PublishSubject.create<Configuration>()

    fun initRequest(lang: String) {
        request = AccountConfigRequest(lang)
    }

    override fun fetchData() {
        super.fetchData()

        val single = doRequest(request)
        val disposable = single.subscribe { pair, error ->
            if (error != null) {
                // On a request error, handleException takes over and the stored configuration is
                // left unchanged.
                handleException(error)
            } else {
                // Assumes the pair is non-null whenever no error is reported.
                val (body, response) = pair!!
                // deserialize the body with the configured deserializer
                var result: Result<Any?> = when (deserializer.type) {
                    // The JSON branch reads the body bytes as UTF-8 text. Any exception becomes a
                    // failure Result rather than escaping the callback.
                    DeserializeConformer.Type.DeserializeJson -> try {
                        val text = String(body.toByteArray(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString(json.serializersModule.serializer<Configuration>(), text))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                    DeserializeConformer.Type.DeserializeGson -> {
                        val deserializeGson = deserializer.deserializeGson
                        try {
                            // The Gson branch streams the body. Gson can return null, for example
                            // on an empty body, and that success-with-null case is handled below.
                            val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                            Result.success(deserializeGson.gson.fromJson(reader, Configuration::class.java))
                        } catch (e: Exception) {
                            Result.failure(e)
                        }
                    }
                }
                try {
                    if (result.isSuccess) {
                        val value = result.getOrNull()
                        // When the decoded value is also a ServerUserModel, its IP is stored. For
                        // an authenticated user the IP is also sent to Tracker with the profile id
                        // and the request's base URL, or "empty" if that is null.
                        if (value is ServerUserModel) {
                            NoviAccountStorage.shared.serverIP = value.serverIp
                            // send server IP as soon as user account config is called
                            if (value.isAuthenticated) {
                                val serverIP = value.serverIp.toString()
                                val userId = value.profileId.toString()
                                val serviceName = request.baseUrl ?: "empty"
                                Tracker.sendServerIPForUser(true, serverIP, userId, serviceName)
                            }
                        }
                        if (value == null) {
                            // These are two different classes, so their names differ and a null
                            // value is always logged and turned into a failure.
                            result = if (Configuration::class.java.name == EmptyResponse::class.java.name)
                                Result.success(EmptyResponse())
                            else {
                                log(
                                    "${Configuration::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                    request.path,
                                    Exception("Deserialzed error")
                                )
                                Utils.logNetwork(
                                    "Deserialzed error at : ${Configuration::class.java.name}}",
                                    response,
                                    LoggingGeneralCodes.deserializeErrorCode.code,
                                    request,
                                    null,
                                    LogType.Warning,
                                    LogReason.Network,
                                    "".toByteArray()
                                )
                                Result.failure(Throwable("Deserialzed error"))
                            }
                        }
                    } else if (result.isFailure) {
                        log(
                            "${Configuration::class.java.name} for: ${result.exceptionOrNull()?.message}",
                            request.path,
                            Exception("Deserialzed error")
                        )
                        Utils.logNetwork(
                            "Deserialzed error at : ${Configuration::class.java.name}",
                            response,
                            LoggingGeneralCodes.deserializeErrorCode.code,
                            request,
                            null,
                            LogType.Warning,
                            LogReason.Network,
                            "".toByteArray()
                        )
                        result = Result.failure(Throwable("Deserialzed error"))
                    }
                } catch (e: JsonParseException) {
                    log("${Configuration::class.java.name} for: ${e.message}", request.path, e)
                    Utils.logNetwork(
                        "Deserialzed error at : ${Configuration::class.java.name}",
                        response,
                        LoggingGeneralCodes.deserializeErrorCode.code,
                        request,
                        null,
                        LogType.Warning,
                        LogReason.Network,
                        "".toByteArray()
                    )
                    result = Result.failure(Throwable("Deserialzed error"))
                }

                // Any failure gives null here. That overwrites a previously stored configuration,
                // after which needVerify() and needSOW() return false.
                val configuration = result.getOrNull() as Configuration?
                NoviAccountStorage.shared.configuration = configuration

                // Subscribers receive nothing on failure, only successful configurations.
                configuration?.let {
                    this.response.onNext(it)
                }
            }
        }

        // The subscription is added to the inherited disposable, not the local value, so the
        // controller's container can dispose of it.
        this.disposable.add(disposable)
    }
}
