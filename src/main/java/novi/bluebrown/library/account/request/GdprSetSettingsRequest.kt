/*
 * POSTs both GDPR choices at once as booleans; the same path serves the GET in
 * GdprSettingsRequest.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Saves the user's GDPR profiling and cookie choices.
 */
class GdprSetSettingsRequest(private val profile: Boolean, private val cookies: Boolean) : NoviRequest() {

    override var path: String = "account-api/gdpr-settings"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Both flags always go out, so changing one means passing the other's current value.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("profile", profile)
            addProperty("cookies", cookies)
        }.toString()
        set(value) {}
}
