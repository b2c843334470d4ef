package novi.bluebrown.library.account.request.register

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Completes an address from the fields given; the body is the object as given.
 */
class ReverseAddressRequest(private val data: JsonObject) : NoviRequest() {

    override var path: String = "account-api/registration/address/reverse"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = data.toString()
        set(value) {}
}
