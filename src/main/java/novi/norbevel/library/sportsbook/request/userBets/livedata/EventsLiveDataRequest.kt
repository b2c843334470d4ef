package novi.norbevel.library.sportsbook.request.userBets.livedata

import com.google.gson.JsonArray
import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Describes a POST request that fetches live data for several events at once. It sends their bet
 * context ids as a JSON array body to the sportsbook base URL.
 */
class EventsLiveDataRequest(private val betContextIds: Set<Int>): NoviRequest() {
    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var path: String
        get() = "marketviews/event-livedata"
        set(value) {  }

    override var method: Method
        get() = Method.POST
        set(value) {  }

    // JSON array of the bet context ids, built on each access
    override var body: String?
        get() {
            val idJsonArray = JsonArray()
            // The ids come from a Set, so none repeats; for example {5, 8} gives [5,8], and an
            // empty set gives [].
            betContextIds.forEach { idJsonArray.add(it) }
            return idJsonArray.toString()
        }
        set(value) {  }
}
