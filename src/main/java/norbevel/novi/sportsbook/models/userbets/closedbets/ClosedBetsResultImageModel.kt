package norbevel.novi.sportsbook.models.userbets.closedbets

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The result mark of a closed selection: whether it shows, whether it has a check box, its title
 * and title colour, and an optional icon.
 */
data class ClosedBetsResultImageModel(
    val shouldDisplay: Boolean,
    val addCheckBox: Boolean,
    @StringRes val titleResource: Int?,
    @ColorRes val titleColor: Int?,
    @DrawableRes val iconResource: Int?
)
