package novi.bluebrown.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Market view of one competition (its events and outrights). The timestamp is sent only when
 * known.
 */
class CompetitionRequest(
        val contentGroupId: Int,
        val competitionId: Int,
        val timeStamp: String? = null
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "marketviews/competition/$contentGroupId/$competitionId"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = if (timeStamp != null) mapOf("timestamp" to timeStamp) else null
        set(value) {}
}
