/*
 * Holds the display data for up to three team statistics (each with a title, an optional drawable
 * resource id, a value and a subtitle), plus a header, a last-item flag and a gradient flag. Every
 * field is @JvmField, so Java callers read it directly without getters.
 */
package norbevel.novi.sportsbook.models.special_competition

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.annotation.DrawableRes

data class TeamStatisticsBinderModel(
    @JvmField val statisticsHeaderTitle: String? = null,
    @JvmField val shouldShowHeaderTitle: Boolean = false,
    @JvmField val isItemLast: Boolean = false,
    @JvmField val firstStatisticTitle: String? = null,
    @JvmField @DrawableRes val firstStatisticTitleDrawable: Int? = null,
    @JvmField val firstStatisticValue: String? = null,
    @JvmField val firstStatisticSubtitle: String? = null,
    @JvmField val secondStatisticTitle: String? = null,
    @JvmField @DrawableRes val secondStatisticTitleDrawable: Int? = null,
    @JvmField val secondStatisticValue: String? = null,
    @JvmField val secondStatisticSubtitle: String? = null,
    @JvmField val thirdStatisticTitle: String? = null,
    @JvmField @DrawableRes val thirdStatisticTitleDrawable: Int? = null,
    @JvmField val thirdStatisticValue: String? = null,
    @JvmField val thirdStatisticSubtitle: String? = null,
    @JvmField val thirdStatisticViewVisibility: Boolean = true,
    @JvmField val setGradientText: Boolean = false,
) {

    /**
     * Computed once, on first read. True gives VISIBLE; false, the default, gives GONE, so the
     * header takes no layout space.
     */
    val statisticsHeaderTitleVisibility by lazy { if (shouldShowHeaderTitle) VISIBLE else GONE }
}
