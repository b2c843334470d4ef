package norbevel.novi.sportsbook.models.betslip2

/**
 * A bet toggled from the virtual sports page: the bet instance it is about, and whether it was
 * added to or removed from the slip.
 */
data class ToggleBetData(
    val betInstanceId: String?,
    val isSelected: Boolean
)
