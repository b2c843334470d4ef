package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import novi.bluebrown.library.NoviRequest

/**
 * Closes the account for the chosen duration and reason; the password confirms it. A date range is
 * sent as yyyy-MM-dd, or null when absent.
 */
class CloseAccountRequest(
        private val durationOption: String,
        private val reasonOption: String,
        private val password: String,
        private val dateRange: Date?
) : NoviRequest() {

    override var path: String = "account-api/close-account"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("durationOption", durationOption)
            addProperty("reasonOption", reasonOption)
            addProperty("password", password)
            addProperty("dateRange", dateRange?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) })
        }.toString()
        set(value) {}
}
