package norbevel.novi.sportsbook.models.live_page

import androidx.annotation.DrawableRes
import norbevel.novi.sportsbook.R

/**
 * The icon of a tennis court surface as the feed numbers it: 1 hard, 2 clay, 3 grass, 4 indoor
 * (carpet). Other numbers have no icon.
 */
@DrawableRes
fun Int.mapTennisCourtSurfaceNumberToDrawable(): Int? = when (this) {
    1 -> R.drawable.ic_tennis_court_hard
    2 -> R.drawable.ic_tennis_court_clay
    3 -> R.drawable.ic_tennis_court_grass
    4 -> R.drawable.ic_tennis_court_indoor
    else -> null
}
