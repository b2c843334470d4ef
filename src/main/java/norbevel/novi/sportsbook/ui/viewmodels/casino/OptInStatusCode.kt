package norbevel.novi.sportsbook.ui.viewmodels.casino

/**
 * The opt-in status codes the backend sends with an offer (optIn.optInStatus).
 */
enum class OptInStatusCode(val value: Int) {
    /** The user has opted in. */
    Accepted(0),
    /** The user may opt in; the action button starts the opt-in. */
    Pending(1),
    /** The bonus engine is off for the user, so no opt-in is needed. */
    NoBonusEngine(2),
    /** The user is not in the offer's list. */
    Unavailable(3),
    /** The user is not eligible. */
    Inactive(4)
}
