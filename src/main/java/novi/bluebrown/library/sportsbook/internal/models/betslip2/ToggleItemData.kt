package novi.bluebrown.library.sportsbook.internal.models.betslip2

/**
 * A bet toggled while the slip was being created; it is toggled again once the slip exists.
 */
data class ToggleItemData(
    val betContextId: Int?,
    val price: Double?,
    val marketInstanceId: String?,
    val betInstanceId: String?
)
