package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The tournaments road map (past and coming tournaments), from the marketing API. It answers in
 * the same shape as the tournaments list.
 */
class CasinoRoadMapRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/Tournaments/roadmap"
        set(value) {}
}
