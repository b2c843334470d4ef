/*
 * Builds a POST to the sportsbook reality-check endpoint with the new interval in a JSON body.
 */
package novi.norbevel.library.account.request.userAccount

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Changes the sportsbook reality-check interval.
 */
class ChangeRealityCheckIntervalRequest(private val newInterval: String) : NoviRequest() {

    override var path: String = "account-api/reality-check-interval"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Rebuilt on each read, and assignments are ignored, so the body always carries newInterval.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("interval", newInterval)
        }.toString()
        set(value) {}
}
