/*
 * Describes a GET of novileague/secondary-info with no arguments; the empty setters keep method
 * and path fixed.
 */
package novi.bluebrown.library.sportsbook.request.novileague

import novi.bluebrown.library.NoviRequest

/**
 * Secondary texts of the Novileague pages.
 */
class SecondaryInfoRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "novileague/secondary-info"
        set(value) {}
}
