/*
 * POSTs the odds format as a single integer field.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Saves the user's odds format (server value of OddTypesEnum).
 */
class SetUserOddsRepresentationRequest(private val oddsRepresentation: Int) : NoviRequest() {

    override var path: String = "account-api/odds-representation"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // The Int goes out as a JSON number, e.g. 2 gives {"oddsRepresentation":2}; no range
            // check is made here.
            addProperty("oddsRepresentation", oddsRepresentation)
        }.toString()
        set(value) {}
}
