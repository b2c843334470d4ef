package novi.bluebrown.library.sportsbook.request

import novi.bluebrown.library.NoviRequest

/**
 * ThunderBite promotion (gift wheel) for a web page route and the action the page asked for.
 */
class ThunderBiteRequest(
        val page: String,
        val actionName: String
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/ThunderBite"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("page" to page, "actionName" to actionName)
        set(value) {}
}
