package norbevel.novi.sportsbook.ui.viewmodels.special_competition

import androidx.annotation.StringRes

/**
 * The fixed title of the special competition bottom sheet: an image, a caption and, for the
 * competition history, a subtitle resource.
 */
data class BsEuroStaticTitleModel(
    val imageUrl: String,
    val caption: String?,
    @StringRes val subtitle: Int?
)
