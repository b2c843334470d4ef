/*
 * Builds a GET request for a game launch URL. For example, sysname abc with isdemo true gives
 * casino/url/abc?isDemo=true.
 */
package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

class CasinoPlayGameRequest(sysname: String?, isdemo: Boolean) : NoviRequest() {

    override var method: NoviRequest.Method
        get() = Method.GET
        set(value) {}

    override var path: String = "casino/url/" + sysname + "?isDemo=" + (if (isdemo) "true" else "false")
}
