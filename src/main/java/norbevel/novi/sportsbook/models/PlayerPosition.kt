package norbevel.novi.sportsbook.models

import androidx.annotation.StringRes

/**
 * The title of a position section (goalkeepers, defenders, ...) of the player statistics.
 */
data class PlayerPosition(@StringRes val position: Int)
