/*
 * Describes a GET that takes no arguments and has no body or query; method and path are constant,
 * and writes to them are discarded.
 */
package novi.bluebrown.library.sportsbook.request.novileague

import novi.bluebrown.library.NoviRequest

/**
 * The current Novileague prediction challenge.
 */
class PredictionChallengeRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "novileague/prediction-challenge"
        set(value) {}
}
