/*
 * Builds a GET search request. The path getter rebuilds the path from textInput on every read, and
 * both setters discard assignments, so the word= query always holds the constructor's text.
 */
package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

class CasinoSearchRequest(private val textInput : String, private val  language : String):NoviRequest() {
    override var method: Method
        get() = Method.GET
        set(value) {}
    override var path: String
        get() = "betsearch/api/search/CT_IE_CasinoMobile" + "?" + "word="
            .plus(textInput)
        set(value) {}
}
