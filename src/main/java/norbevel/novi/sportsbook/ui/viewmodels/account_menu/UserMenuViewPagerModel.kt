package norbevel.novi.sportsbook.ui.viewmodels.account_menu

import androidx.annotation.StringRes
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel

/**
 * One page of the account menu pager: the screen it shows and its tab title.
 */
data class UserMenuViewPagerModel(
    val type: UserMenuViewModel.MenuFragmentTypes,
    @StringRes val title: Int
)
