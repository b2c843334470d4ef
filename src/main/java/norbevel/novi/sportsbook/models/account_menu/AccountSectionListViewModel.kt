package norbevel.novi.sportsbook.models.account_menu

import android.view.View
import androidx.annotation.StringRes
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel

/**
 * An entry of the account menu: its title, the screen it opens, the visibility of its indicator
 * and whether the member banner shows under it.
 */
data class AccountSectionListViewModel(
    @StringRes val textResId: Int,
    val fragmentType: UserMenuViewModel.MenuFragmentTypes?,
    val visibility: Int = View.INVISIBLE,
    val isShowNoleMemberBanner: Boolean = false
)
