package norbevel.novi.betrequestmodule.network

import com.google.gson.JsonObject

import novi.bluebrown.library.NoviRequest

/**
 * Sends a customer's request for a bet the book does not offer, optionally about one event:
 * {"eventId":…,"eventName":…,"request":…}.
 */
class BetRequestRequest(
    private val eventId: Int?,
    private val eventName: String?,
    private val request: String
) : NoviRequest() {

    override var path: String = "account-api/bet-request"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("eventId", eventId)
            addProperty("eventName", eventName)
            addProperty("request", request)
        }.toString()
        set(value) {}
}
