package novi.bluebrown.library.account.request

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.LogWarningsModel

/**
 * Reports warnings shown to the user; the body is the model as JSON.
 */
class LogWarningsRequest(private val logWarningsModel: LogWarningsModel) : NoviRequest() {

    override var path: String = "account-api/log-warnings"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = Gson().toJson(logWarningsModel)
        set(value) {}
}
