package novi.norbevel.library.casino.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Sends the user's answer to a reality-check pop-up (key is the clicked choice, e.g. continue or
 * reset) as {"action":key}.
 */
class CasinoGameRealityCheckUpdateRequest(private val key: String?) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "casino/reality-check/update"
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("action", key)
        }.toString()
        set(value) {}
}
