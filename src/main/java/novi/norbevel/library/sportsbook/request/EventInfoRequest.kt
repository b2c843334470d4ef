package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Info lines (tooltips) of one event, answered as a JSON array of strings.
 */
class EventInfoRequest(
        val betContextId: Int
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "marketviews/event-info/$betContextId"
        set(value) {}
}
