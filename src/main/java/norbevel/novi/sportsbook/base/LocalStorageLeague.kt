package norbevel.novi.sportsbook.base

/**
 * A league as the coupon keeps it locally: the bet context id of its first event and its label.
 */
data class LocalStorageLeague(
    val eventBetContextId: Int,
    val label: String?
)
