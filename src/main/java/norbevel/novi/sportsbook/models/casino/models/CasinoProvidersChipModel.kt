package norbevel.novi.sportsbook.models.casino.models

/**
 * A game provider of the providers filter, checked when selected.
 */
data class CasinoProvidersChipModel(
    val sysname: String?,
    val caption: String?,
    val isSelected: Boolean = false
)
