package novi.bluebrown.library.account.request.register

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Submits the registration address; the body is the object as given.
 */
class SubmitAddressRequest(private val data: JsonObject) : NoviRequest() {

    override var path: String = "account-api/registration/address/submit"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = data.toString()
        set(value) {}
}
