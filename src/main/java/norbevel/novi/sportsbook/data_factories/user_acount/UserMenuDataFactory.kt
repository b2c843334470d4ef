/*
 * Supplies the tabs of the user menu pager and an English description for the tab at a given
 * position. fetchTabsList picks one of four fixed lists by ListOfTabs. fetchDescription indexes
 * such a list by position and maps that tab's type to a label, so it must get the same list the
 * pager shows.
 */
package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.UserMenuViewPagerModel
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel

class UserMenuDataFactory {

  fun fetchTabsList(typeOfList: ListOfTabs): List<UserMenuViewPagerModel> {
    // This when is exhaustive, so a new ListOfTabs value won't compile until it gets a branch
    // here.
    return when (typeOfList) {
      ListOfTabs.Default -> createDefaultTabs()
      ListOfTabs.CY -> createTabsCY()
      ListOfTabs.OnlyWithdraw -> createOnlyWithdrawList()
      ListOfTabs.OnlyKyc -> createOnlyKycList()
    }
  }

  /**
   * position must lie within listOfTabs, or the index access throws. The when has no else, so
   * every MenuFragmentTypes value needs a branch, including CasinoHistory, which no list here
   * creates.
   */
  fun fetchDescription(position: Int, listOfTabs: List<UserMenuViewPagerModel>) =
    when (listOfTabs[position].type) {
      UserMenuViewModel.MenuFragmentTypes.AccountDetails -> "User Account"
      UserMenuViewModel.MenuFragmentTypes.Deposit -> "Deposit"
      UserMenuViewModel.MenuFragmentTypes.Withdrawal -> "Withdrawal"
      UserMenuViewModel.MenuFragmentTypes.WithdrawalCancellation -> "Withdrawal Cancellation"
      UserMenuViewModel.MenuFragmentTypes.KYC -> "Verification"
      UserMenuViewModel.MenuFragmentTypes.TransactionHistory -> "Wallet"
      UserMenuViewModel.MenuFragmentTypes.BetHistory -> "Bet History"
      UserMenuViewModel.MenuFragmentTypes.CasinoHistory -> "Casino History"
      UserMenuViewModel.MenuFragmentTypes.ResponsibleGambling -> "Responsible Gambling"
    }

  /**
   * Seven tabs in fixed pager order; each call returns a fresh mutable list, which createTabsCY
   * appends to without affecting other calls.
   */
  private fun createDefaultTabs() = mutableListOf<UserMenuViewPagerModel>().apply {
    add(UserMenuViewPagerModel(UserMenuViewModel.MenuFragmentTypes.AccountDetails, R.string.account_menu_user_settings))
    add(UserMenuViewPagerModel(UserMenuViewModel.MenuFragmentTypes.Deposit, R.string.account_menu_deposit))
    add(
      UserMenuViewPagerModel(
        UserMenuViewModel.MenuFragmentTypes.Withdrawal,
        R.string.account_menu_quick_withdrawal
      )
    )
    add(
      UserMenuViewPagerModel(
        UserMenuViewModel.MenuFragmentTypes.WithdrawalCancellation,
        R.string.account_menu_quick_withdrawal_cancellation
      )
    )
    add(UserMenuViewPagerModel(UserMenuViewModel.MenuFragmentTypes.KYC, R.string.kyc_title))
    add(
      UserMenuViewPagerModel(
        UserMenuViewModel.MenuFragmentTypes.TransactionHistory,
        R.string.account_menu_quick_transaction_history
      )
    )
    add(
      UserMenuViewPagerModel(
        UserMenuViewModel.MenuFragmentTypes.BetHistory,
        R.string.account_menu_bet_history
      )
    )
  }

  /**
   * CY adds ResponsibleGambling as an eighth, last tab.
   */
  private fun createTabsCY() = createDefaultTabs().apply {
    add(
      UserMenuViewPagerModel(
        UserMenuViewModel.MenuFragmentTypes.ResponsibleGambling,
        R.string.deposit_limit_responsible_title
      )
    )
  }

  /**
   * These are single-tab read-only lists; createOnlyWithdrawList below follows the same form.
   */
  private fun createOnlyKycList() = listOf(
    UserMenuViewPagerModel(UserMenuViewModel.MenuFragmentTypes.KYC, R.string.kyc_title)
  )

  private fun createOnlyWithdrawList() = listOf(
    UserMenuViewPagerModel(
      UserMenuViewModel.MenuFragmentTypes.Withdrawal,
      R.string.account_menu_quick_withdrawal
    )
  )

  /**
   * Selects which builder fetchTabsList calls.
   */
  enum class ListOfTabs {
    Default,
    OnlyWithdraw,
    OnlyKyc,
    CY
  }
}
