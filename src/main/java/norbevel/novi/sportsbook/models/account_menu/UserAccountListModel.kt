package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Shape

/**
 * A row of a transaction card: its title and its value (text, or a string resource), the card
 * shape of the row and its background. displayLeftLineOverBackground is the width in dp of the
 * coloured line on its left, when it has one.
 */
data class UserAccountListModel(
    @StringRes val title: Int,
    val caption: String? = null,
    @StringRes val titleResId: Int? = null,
    val shape: Shape,
    @ColorRes val backgroundColor: Int,
    val displayLeftLineOverBackground: Int? = null
)
