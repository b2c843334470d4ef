/*
 * Fetches one page of complaint search results and publishes the decoded result to subscribers of
 * the response subject. initRequest must run first, because fetchData reads the lateinit request
 * field and throws UninitializedPropertyAccessException if it is unset. fetchData sends the
 * request through the inherited doRequest. It then decodes the body with whichever deserializer
 * the controller is configured with, logs any decoding problem and emits only a successfully
 * decoded model. A transport error instead emits an empty results object and then hands the error
 * to handleException.
 */
package novi.norbevel.library.account.controllers.userAccount

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.Response
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType
import com.velbetec.novilogger.ui.screens.network.LoggingGeneralCodes
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.text.Charsets
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import novi.bluebrown.library.BaseController
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.log
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.EmptyResponse
import novi.norbevel.library.account.models.SearchComplaintsResults
import novi.norbevel.library.account.models.ServerUserModel
import novi.norbevel.library.account.request.userAccount.SearchZendeskTicketRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeGson
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class SearchZendeskTicketComplainController : BaseController() {

    /**
     * Set only by initRequest, and each call replaces it, so a later fetchData uses the most
     * recent page and page size.
     */
    private lateinit var request: SearchZendeskTicketRequest

    /**
     * Created once per controller and not reassigned here, so subscribers keep receiving across
     * repeated fetchData calls. It emits a blank object on transport error but nothing on a
     * decoding failure.
     */
    var response: PublishSubject<SearchComplaintsResults> = PublishSubject.create()

    override fun fetchData() {
        super.fetchData()
        // When error is null, the !! below assumes the value is non-null and throws
        // NullPointerException if it is not.
        disposable.add(this.doRequest(request).subscribe { bytes, error ->
            if (error != null) {
                // A blank results object is emitted before the error is handled, so listeners
                // still get a value when the call itself fails.
                response.onNext(SearchComplaintsResults())
                handleException(error)
                return@subscribe
            }
            val conformer = this.deserializer
            val (body: Body, networkResponse: Response) = bytes!!
            // Shadows the field with its NoviRequest view, and its path and baseUrl are read for
            // the logging and tracking below.
            val request: NoviRequest = this.request

            // Deserialize the body with the configured deserializer
            var result: Result<SearchComplaintsResults?> = when (conformer.type) {
                DeserializeConformer.Type.DeserializeJson -> {
                    conformer.deserializeJson
                    try {
                        // The body bytes are decoded as UTF-8 text first, because the kotlinx
                        // format parses from a string.
                        val s = String(body.toByteArray().clone(), Charsets.UTF_8)
                        val json: StringFormat = DeserializeJson.json
                        Result.success(json.decodeFromString<SearchComplaintsResults>(s))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson: DeserializeGson = conformer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // Gson reads straight from the body stream, and for an empty body fromJson
                        // returns null, which leads to the null-model branch below.
                        Result.success(deserializeGson.gson.fromJson(reader, SearchComplaintsResults::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }

            try {
                if (result.isSuccess) {
                    val model: Any? = result.getOrNull()
                    // Runs only when the decoded value is a ServerUserModel. Its server IP is
                    // stored in shared account storage, and for an authenticated user it is sent
                    // to Tracker with the profile id and the request base URL, or the text empty
                    // when that URL is null.
                    if (model is ServerUserModel) {
                        NoviAccountStorage.shared.serverIP = model.serverIp
                        if (model.isAuthenticated) {
                            Tracker.sendServerIPForUser(
                                true,
                                model.serverIp.toString(),
                                model.profileId.toString(),
                                request.baseUrl ?: "empty"
                            )
                        }
                    }
                    if (model == null) {
                        // A null model is accepted only when the model class has the same name as
                        // EmptyResponse, and otherwise it is logged and treated as a decoding
                        // failure.
                        if (SearchComplaintsResults::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null) as SearchComplaintsResults)
                        } else {
                            log(
                                "${SearchComplaintsResults::class.java.name} for: ${result.exceptionOrNull()?.message}",
                                request.path,
                                Exception("Deserialzed error")
                            )
                            Utils.logNetwork(
                                "Deserialzed error at : " + SearchComplaintsResults::class.java.name + "}",
                                networkResponse,
                                LoggingGeneralCodes.deserializeErrorCode.code,
                                request,
                                null,
                                LogType.Warning,
                                LogReason.Network,
                                "".toByteArray(Charsets.UTF_8)
                            )
                            // Replacing the result with a fresh failure drops the original
                            // exception, so its message survives only in the log line above.
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    // Reached when a deserializer threw, and the captured exception's message goes
                    // into the log before the result is replaced.
                    log(
                        "${SearchComplaintsResults::class.java.name} for: ${result.exceptionOrNull()?.message}",
                        request.path,
                        Exception("Deserialzed error")
                    )
                    Utils.logNetwork(
                        "Deserialzed error at : " + SearchComplaintsResults::class.java.name,
                        networkResponse,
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
                // Only JsonParseException is caught here, so any other exception from the block
                // above propagates out of the callback.
                log(SearchComplaintsResults::class.java.name + " for: " + e.message, request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : " + SearchComplaintsResults::class.java.name,
                    networkResponse,
                    LoggingGeneralCodes.deserializeErrorCode.code,
                    request,
                    null,
                    LogType.Warning,
                    LogReason.Network,
                    "".toByteArray(Charsets.UTF_8)
                )
                result = Result.failure(Throwable("Deserialzed error"))
            }

            // A failed result yields null, so on any decoding failure nothing is emitted and
            // subscribers are not told.
            val response: SearchComplaintsResults? = result.getOrNull()
            response ?: return@subscribe
            // The this qualifier is needed because the local val above shadows the subject field
            // of the same name.
            this.response.onNext(response)
        })
    }

    fun initRequest(page: Int, pageSize: Int) {
        this.request = SearchZendeskTicketRequest(page, pageSize)
    }
}
