package norbevel.novi.sportsbook.models

/**
 * The kind of row a [LocalModel] stands for.
 */
enum class Type {
    FILTER,
    HORSE_GAME,
    TRANSACTION_HISTORY_ITEM,
    LEAGUE,
    HORSE_STREAM_INFO,
    PENDING_WITHDRAWAL_ITEM
}
