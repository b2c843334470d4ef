package norbevel.novi.sportsbook.models.casino.models

import norbevel.novi.sportsbook.R

/**
 * An indicator dot under the casino headlines; the dot of the headline shown is selected.
 */
data class CasinoHeadLinesPointerModel(val isSelected: Boolean) {
    val color: Int get() = if (isSelected) R.color.white else R.color.colorGreyOpaque
}
