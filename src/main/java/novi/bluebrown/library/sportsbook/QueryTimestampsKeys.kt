package novi.bluebrown.library.sportsbook

/**
 * One entry of a QueryTimestamps hub call: the content key (for example a market group or bet
 * context id) and the value of its ContentUpdateTypes.
 */
data class QueryTimestampsKeys(
    val contentKey: String?,
    val contentType: String
)
