package norbevel.novi.sportsbook.activities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import norbevel.novi.sportsbook.fragments.compose.user_menu.cancelWithdraw.CancelWithdrawAccountFragment
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.UserMenuViewPagerModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import novi.bluebrown.library.account.NoviAccountStorage

/**
 * The pages of the account menu, one per tab. Pending withdrawals are a native screen; deposit and
 * withdrawal are the payment pages of the account configuration; the other sections are the
 * account's web pages under the configured webviews link.
 */
class UserMenuViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabs: List<UserMenuViewPagerModel>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        val configuration = NoviAccountStorage.shared.configuration
        val webAccount = configuration?.navigationLinks?.webviewsRelativeLink.orEmpty().trimEnd('/')
        return when (val type = tabs[position].type) {
            UserMenuViewModel.MenuFragmentTypes.WithdrawalCancellation -> CancelWithdrawAccountFragment()
            UserMenuViewModel.MenuFragmentTypes.Deposit ->
                UserMenuWebPageFragment.newInstance(configuration?.accountPages?.deposit)
            UserMenuViewModel.MenuFragmentTypes.Withdrawal ->
                UserMenuWebPageFragment.newInstance(configuration?.accountPages?.withdraw)
            else -> UserMenuWebPageFragment.newInstance("$webAccount/account/${pathOf(type)}")
        }
    }

    private fun pathOf(type: UserMenuViewModel.MenuFragmentTypes): String = when (type) {
        UserMenuViewModel.MenuFragmentTypes.AccountDetails -> "details"
        UserMenuViewModel.MenuFragmentTypes.KYC -> "verification"
        UserMenuViewModel.MenuFragmentTypes.TransactionHistory -> "transactions"
        UserMenuViewModel.MenuFragmentTypes.CasinoHistory -> "casino-history"
        UserMenuViewModel.MenuFragmentTypes.BetHistory -> "bet-history"
        UserMenuViewModel.MenuFragmentTypes.ResponsibleGambling -> "responsible-gambling"
        else -> type.name.lowercase()
    }
}
