package novi.bluebrown.library.account.models.limits

/**
 * Backend limit type codes. The first letters name the limit (DPL deposit, LML loss, SKL stake),
 * the last the period (D daily, W weekly, M monthly, F the whole group). TML is the time limit,
 * AVPend the availability period and N no limit type.
 */
enum class LimitTypes {
    DPLF,
    DPLD,
    DPLW,
    DPLM,
    LMLF,
    LMLD,
    LMLW,
    LMLM,
    SKLF,
    SKLD,
    SKLW,
    SKLM,
    TML,
    AVPend,
    N
}
