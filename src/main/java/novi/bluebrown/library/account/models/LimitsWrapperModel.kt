package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.limits.LimitTimeSlotsResponse
import novi.bluebrown.library.account.models.limits.LimitsRequests
import novi.bluebrown.library.account.models.limits.SingleLimit

/**
 * Responsible-gambling limits of the user: the limits in force, the time locks, the account
 * closure date and the limit changes waiting for the user.
 */
@Serializable
data class LimitsWrapperModel(
    val limits: UserLimits? = null,
    val indefinitelyTimeLocks: List<LimitTimeSlotsResponse>? = null,
    val dailyTimeLocks: List<DailyTimeLock>? = null,
    val accountClosure: AccountClosure? = null,
    val limitsRequests: List<LimitsRequests>? = null
) {
    @Serializable
    data class UserLimits(
        val depositLimits: LimitGroup? = null,
        val lossLimits: LimitGroup? = null,
        val turnoverLimits: LimitGroup? = null,
        val sportsbookWagerLimits: LimitGroup? = null,
        val availabilityLimits: LimitGroup? = null
    )

    /**
     * A limit per period; noneLimit is the limit without a period (single wager, availability).
     */
    @Serializable
    data class LimitGroup(
        val dailyLimit: SingleLimit? = null,
        val weeklyLimit: SingleLimit? = null,
        val monthlyLimit: SingleLimit? = null,
        val noneLimit: SingleLimit? = null
    )

    /**
     * Time lock of one day, sysname being the lowercase day name (e.g. "tuesday").
     */
    @Serializable
    data class DailyTimeLock(
        val sysname: String? = null,
        val frozenLimits: FrozenLimits? = null
    )

    @Serializable
    data class FrozenLimits(
        val allDayLock: Boolean? = null,
        val timeSlots: List<LimitTimeSlotsResponse>? = null
    )

    @Serializable
    data class AccountClosure(
        val localDateTime: LocalDateTimeValue? = null
    )

    /**
     * valueLt is the local date and time the closure ends.
     */
    @Serializable
    data class LocalDateTimeValue(
        val valueLt: String? = null
    )
}
