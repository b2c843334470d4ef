package norbevel.novi.sportsbook.models.casino.models

/**
 * An option of the casino sorting menu; the sorting in use is selected.
 */
data class SortingOptions(
    val label: String,
    val isSelected: Boolean
)
