package norbevel.novi.sportsbook.models.casino.models

/**
 * A category filter of the casino.
 */
data class FilterModel(
    val caption: String?,
    val sysname: String?,
    val iconUrl: String?,
    val isSelected: Boolean = false
)
