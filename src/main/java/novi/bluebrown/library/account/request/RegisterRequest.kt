package novi.bluebrown.library.account.request

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest

/**
 * Registers an account from the form values, keyed by field name.
 */
class RegisterRequest(private val data: Map<String, Any>) : NoviRequest() {

    override var path: String = "account-api/register"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = Gson().toJson(data)
        set(value) {}
}
