package norbevel.novi.sportsbook.data_factories

/**
 * Outcome of a withdrawal cancellation as the backend codes it (0 success, -1 failed, -2 not found
 * or still pending, -3 not allowed); any other code is Unknown.
 */
enum class ResponseState {
    Success,
    Failed,
    NotFoundOrPending,
    NotAllowed,
    Unknown
}
