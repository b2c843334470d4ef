/*
 * Describes a GET of novileague/champ/active-questions that takes no arguments; method and path
 * are constant, and the setters ignore assignments.
 */
package novi.bluebrown.library.sportsbook.request.novileague

import novi.bluebrown.library.NoviRequest

/**
 * Active questions of the Novileague championship.
 */
class ActiveQuestionsChampRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "novileague/champ/active-questions"
        set(value) {}
}
