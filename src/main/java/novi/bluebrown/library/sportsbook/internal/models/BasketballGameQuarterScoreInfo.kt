package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep

/**
 * Points of both teams in one quarter.
 */
@Keep
data class BasketballGameQuarterScoreInfo(
        @JvmField val homePoints: Int? = null,
        @JvmField val awayPoints: Int? = null
)
