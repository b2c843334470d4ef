package novi.norbevel.library.account.models

/**
 * Bonus figures of the wallet. Missing amounts read as 0.0.
 */
class BonusModel(
    private val bonusMoney: Double? = null,
    private val bonusCredits: Double? = null,
    private val bonusTarget: Double? = null,
    val sysname: String? = null
) {
    fun getMoney(): Double = bonusMoney ?: 0.0

    fun getCredits(): Double = bonusCredits ?: 0.0

    fun getTarget(): Double = bonusTarget ?: 0.0
}
