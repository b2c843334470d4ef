/*
 * Builds a GET for one page of complaint tickets.
 */
package novi.norbevel.library.account.request.userAccount

import novi.bluebrown.library.NoviRequest

/**
 * Asks for one page of the user's complaint tickets.
 */
class SearchZendeskTicketRequest(private val page: Int, private val pageSize: Int) : NoviRequest() {

    override var path: String = "account-api/complaints"

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Both numbers are sent as decimal text, e.g. page 2 and pageSize 20 give "2" and "20";
     * assignments are ignored.
     */
    override var queryParameter: Map<String, String>?
        get() = mapOf(
            "page" to page.toString(),
            "pageSize" to pageSize.toString()
        )
        set(value) {}
}
