/*
 * Loads the pre-live sports navigation menu, caches it in the shared sportsbook storage and
 * publishes it through the response subject. fetchData takes the sports content-group id from the
 * configuration captured when the controller was built and requests the menu. It decodes the menu
 * with the configured deserializer and logs decode failures as network warnings. A request error
 * emits an empty NavigationMenuModel rather than an error, so the subject keeps working. A decode
 * failure emits nothing and leaves the cached menu unchanged.
 */
package novi.norbevel.library.sportsbook.controllers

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
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.norbevel.library.sportsbook.internal.models.NavigationMenuModel
import novi.norbevel.library.sportsbook.request.PreliveMenuRequest
import novi.norbevel.library.sportsbook.utils.DeserializeConformer
import novi.bluebrown.library.sportsbook.utils.DeserializeJson
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.sportsbook.utils.Utils

class PreliveNavigationMenuController : BaseController() {
    /**
     * The configuration is read once, at construction. A configuration stored later is not seen by
     * this instance, so both id checks below use this snapshot.
     */
    private val config = SportBookStorage.shared.configuration
    var response = PublishSubject.create<NavigationMenuModel>()
    override fun fetchData() {
        super.fetchData()
        // A missing id queues a retry when canRetryFetch permits, and the next line then returns.
        // Unlike the popular-menu controller, fetchDataTries is not reset on success here.
        if (config?.content?.contentGroups?.sportsContentGroupId == null && canRetryFetch()) {
            addRetryJob()
        }
        val id = config?.content?.contentGroups?.sportsContentGroupId ?: return
        val request = PreliveMenuRequest(id)
        // The subscription is held in a local and then added to the controller's disposable
        // container.
        val localDisposable = doRequest(request).subscribe({ it, error ->
            if (error != null) {
                // The error becomes an empty model, so subscribers see a normal emission and the
                // subject is not terminated. The cached preliveMenu is not touched on this path.
                response.onNext(NavigationMenuModel())
                handleException(error)
                return@subscribe
            }
            // The pair is expected to be present when there is no error. Body feeds the decoders,
            // and serverResponse feeds the warning logs.
            val (body, serverResponse) = it!!
            // Deserialize the body with the configured deserializer
            var result: Result<Any?> = when (deserializer.type) {
                DeserializeConformer.Type.DeserializeJson -> try {
                    val json = DeserializeJson.json
                    Result.success(json.decodeFromString<NavigationMenuModel>(String(body.toByteArray(), Charsets.UTF_8)))
                } catch (e: Exception) {
                    Result.failure(e)
                }
                DeserializeConformer.Type.DeserializeGson -> {
                    val deserializeGson = deserializer.deserializeGson
                    try {
                        val reader = InputStreamReader(body.toStream(), StandardCharsets.UTF_8)
                        // An empty stream makes Gson return null, which the null check below turns
                        // into a logged failure.
                        Result.success(deserializeGson.gson.fromJson(reader, NavigationMenuModel::class.java))
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }
            try {
                if (result.isSuccess) {
                    val value = result.getOrNull()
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
                    // A null decode is treated as a failure: it is logged with the deserialize
                    // error code and replaced by a failure Result.
                    if (value == null) {
                        if (NavigationMenuModel::class.java.name == EmptyResponse::class.java.name) {
                            result = Result.success(EmptyResponse(null))
                        } else {
                            log("${NavigationMenuModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                            Utils.logNetwork(
                                "Deserialzed error at : ${NavigationMenuModel::class.java.name}}",
                                serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request,
                                null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                            result = Result.failure(Throwable("Deserialzed error"))
                        }
                    }
                } else if (result.isFailure) {
                    log("${NavigationMenuModel::class.java.name} for: ${result.exceptionOrNull()?.message}", request.path, Exception("Deserialzed error"))
                    Utils.logNetwork(
                        "Deserialzed error at : ${NavigationMenuModel::class.java.name}",
                        serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request,
                        null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                    // The cause is kept only in the log. The Result carries a generic Throwable.
                    result = Result.failure(Throwable("Deserialzed error"))
                }
            } catch (e: JsonParseException) {
                log("${NavigationMenuModel::class.java.name} for: ${e.message}", request.path, e)
                Utils.logNetwork(
                    "Deserialzed error at : ${NavigationMenuModel::class.java.name}",
                    serverResponse, LoggingGeneralCodes.deserializeErrorCode.code, request,
                    null, LogType.Warning, LogReason.Network, "".toByteArray(Charsets.UTF_8))
                result = Result.failure(Throwable("Deserialzed error"))
            }
            // Only a non-null NavigationMenuModel passes. Decode failures stop here with no
            // emission.
            val data = result.getOrNull() as? NavigationMenuModel ?: return@subscribe
            // The menu is stored before emitting, so a subscriber that reads
            // SportBookStorage.shared.preliveMenu inside onNext already sees the new menu.
            SportBookStorage.shared.preliveMenu = data
            response.onNext(data)
        })
        disposable.add(localDisposable)
    }
}
