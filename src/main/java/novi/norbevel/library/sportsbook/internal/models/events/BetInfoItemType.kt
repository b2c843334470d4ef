package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Kinds of extra information shown with a bet view; type is the server's tag.
 */
enum class BetInfoItemType(val type: String) {
    EnhancedCounter("EnhancedCounter"),
    TeamDisplay("TeamDisplay")
}
