package novi.bluebrown.library.sportsbook.request.novileague_euro

import novi.bluebrown.library.NoviRequest

/**
 * Past predictions of the player in the multiple-question Novileague.
 */
class MultiplePlayerHistoryRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "novileague/multiple/history"
        set(value) {}
}
