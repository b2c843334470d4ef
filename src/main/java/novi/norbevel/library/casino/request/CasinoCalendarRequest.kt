/*
 * Builds a GET for one offers calendar.
 */
package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * One offers calendar by its sysname, e.g. "mrk/api/Calendar/advent".
 */
class CasinoCalendarRequest(private val calendarRequestParam: String) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Built on each read with the sysname inserted as given; assignments have no effect.
     */
    override var path: String
        get() = "mrk/api/Calendar/$calendarRequestParam"
        set(value) {}
}
