/*
 * POSTs the id of one inbox message to mark it read.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Marks one inbox message as read.
 */
class ReadMessageRequest(private val messageID: Long) : NoviRequest() {

    override var path: String = "account-api/inbox/read"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // The Long id goes out as a JSON number under messageId, spelled differently from the
            // property messageID.
            addProperty("messageId", messageID)
        }.toString()
        set(value) {}
}
