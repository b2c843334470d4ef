package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Type tags of combination errors that callers look for by tag.
 */
enum class CombinationErrors(val type: String) {
    BelowMinAmount("BelowMinAmount"),
    BelowMinCost("BelowMinCost"),
    BelowMinPrice("BelowMinPrice"),
    NotCombinedSelections("NotCombinedSelections")
}
