package novi.bluebrown.library.sportsbook.request.userBets

import novi.bluebrown.library.NoviRequest

/**
 * Open bets of the player after an update notice; from names what asked for it, when known.
 */
class UpdateUserBetsRequest(
        private val from: String? = null
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "openbets/update"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = if (from != null) mapOf("from" to from) else null
        set(value) {}
}
