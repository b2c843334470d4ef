/*
 * Describes a GET of novileague/multiple/active-questions that takes no arguments; the empty
 * setters keep its method and path fixed.
 */
package novi.bluebrown.library.sportsbook.request.novileague_euro

import novi.bluebrown.library.NoviRequest

/**
 * Active questions of the multiple-question Novileague.
 */
class MultipleActiveQuestionRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "novileague/multiple/active-questions"
        set(value) {}
}
