package novi.bluebrown.library.account.models.limits

/**
 * Period a deposit limit applies to.
 */
enum class LimitFrequency {
    Daily,
    Weekly,
    Monthly,
    NoLimit
}
