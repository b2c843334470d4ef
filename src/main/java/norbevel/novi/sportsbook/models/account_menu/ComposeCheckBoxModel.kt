package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.StringRes

/**
 * A check box of an expandable settings section: its caption, whether it is checked and the
 * sysname of the setting it stands for.
 */
data class ComposeCheckBoxModel(
    @StringRes val caption: Int?,
    val isChecked: Boolean = false,
    val sysname: String? = null
)
