package norbevel.novi.sportsbook.models.special_competition

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The header of a section of a special competition page: a caption (text, or a string resource),
 * an optional icon on its left, and a "more" link for the sections named by captionKey.
 */
data class MarketHeaderCaptionBinderModel(
    val titleText: String? = null,
    @StringRes val titleResId: Int? = null,
    val topPaddingDp: Float = 0f,
    val shouldAddDrawableLeft: Boolean = false,
    @DrawableRes val drawableLeftResId: Int? = null,
    val captionKey: String? = null
) {
    val caption: String? get() = titleText
    val captionLocal: Int? get() = titleResId
    val marginTop: Float get() = topPaddingDp
    val showMoreVisibility: Boolean get() = captionKey != null
    val marketCategoryIcon: Int? get() = if (shouldAddDrawableLeft) drawableLeftResId else null
}
