package norbevel.novi.sportsbook.models.local.prelive

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.MatchMarketHelper
import novi.bluebrown.library.sportsbook.internal.models.MarketTagItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A league (or market) header row of a coupon. A main league shows the spacer above it; the
 * expand/collapse arrow shows when the row can collapse its market, pointing down while collapsed.
 * eventDate (server time) is shown as "dd/MM HH:mm".
 */
data class LeagueModelItem(
    val label: String?,
    @ColorRes val backgroundColor: Int? = null,
    @DrawableRes val backgroundSelected: Int = R.drawable.prelive_league_rounded_top,
    val gamesCount: Int = 0,
    val isMainLeague: Boolean = true,
    val eventDate: String? = null,
    @ColorRes val textColor: Int? = null,
    val marketId: Int = 0,
    val marketViewId: Int? = null,
    val isCollapsed: Boolean = false,
    val shouldHaveExpandCollapseAction: Boolean = false,
    val extra: List<MarketTagItem>? = null,
    val imageUrl: String? = null
) {
    @ColorRes
    val rootBackgroundColor: Int = R.color.transparent

    val spacer: Int? = if (isMainLeague) View.VISIBLE else null

    val timeSpan: String = formatEventDate(eventDate)

    val collapseButtonVisibility: Int = if (shouldHaveExpandCollapseAction) View.VISIBLE else View.GONE

    val rotation: Float = if (isCollapsed) 0f else 180f

    /** The market view group the row belongs to; 0 when unknown. */
    val parentGroupId: Int = marketViewId ?: 0

    val marketTags: Pair<Int?, Int?>? = MatchMarketHelper.getMatchMarket()(extra?.mapNotNull { it.tag })

    private fun formatEventDate(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date)
            if (parsed == null) date else SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(parsed)
        } catch (e: Exception) {
            date
        }
    }
}
