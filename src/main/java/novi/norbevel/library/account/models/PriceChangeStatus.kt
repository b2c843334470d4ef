package novi.norbevel.library.account.models

/**
 * Direction of the last price change of a bet slip selection.
 */
enum class PriceChangeStatus {
    Higher,
    Lower
}
