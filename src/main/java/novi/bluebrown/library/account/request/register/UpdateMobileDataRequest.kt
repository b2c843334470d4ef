/*
 * POSTs the phone code and mobile number as separate JSON members to the path that
 * GetUpdateMobileDataRequest reads with GET.
 */
package novi.bluebrown.library.account.request.register

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Changes the mobile number under verification.
 */
class UpdateMobileDataRequest(private val phoneCode: String, private val mobile: String) : NoviRequest() {

    override var path: String = "account-api/registration/update-mobile"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // Both values are non-null, so the two members are always strings.
            addProperty("phoneCode", phoneCode)
            addProperty("mobile", mobile)
        }.toString()
        set(value) {}
}
