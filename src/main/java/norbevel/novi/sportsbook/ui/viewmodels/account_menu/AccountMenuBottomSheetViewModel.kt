/*
 * Builds the item list for the account menu bottom sheet from amounts cached in this view model
 * and from the current user session. Callers store the amounts with updateAmountValues and then
 * call fetchMyData. fetchMyData returns one header model first (user name, balance rows, funds
 * visibility), followed by the navigation entries. The amounts persist in fields between calls, so
 * fetching before any update yields null balance texts.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu

import android.view.View
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.account_menu.AccountInfoModel
import norbevel.novi.sportsbook.models.account_menu.AccountSectionListViewModel
import norbevel.novi.sportsbook.models.account_menu.AccountUserNameAmountModel
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.viewmodels.activities.UserMenuViewModel
import novi.bluebrown.library.account.NoviAccountStorage

class AccountMenuBottomSheetViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    /**
     * These display values are set only through updateAmountValues; until then the amount texts
     * are null and the bonus and total rows are skipped.
     */
    private var remainAmount: String? = null
    private var withDrawAmount: String? = null
    /**
     * Its first value decides whether the bonus row is shown, its second is the row text and its
     * third is the row's resource.
     */
    private var sportsBookBonus: Triple<Boolean, String, Int>? = null
    private var totalAmount: String? = null
    /**
     * Starts as false, so the inbox indicator stays hidden until an update sets it to true.
     */
    private var showInboxIndicator: Boolean? = false

    fun fetchMyData(
        hideValues: Boolean = false,
        updatedKycValue: Boolean? = null
    ): List<Any> {
        // The elements have mixed types, so the list holds Any; index 0 is always the header
        // model, followed by three or four section entries.
        val myAccountData = ArrayList<Any>()

        myAccountData.add(createAccountUserNameAmountModel(hideValues))
        myAccountData.addAll(createAccountSectionListViewModel(updatedKycValue))

        return myAccountData
    }

    fun updateAmountValues(
        remainAmount: String,
        withDrawAmount: String,
        sportsBookBonus: Triple<Boolean, String, Int>,
        totalAmount: String?,
        showInboxIndicator: Boolean?
    ) {
        this.remainAmount = remainAmount
        this.withDrawAmount = withDrawAmount
        this.sportsBookBonus = sportsBookBonus
        this.totalAmount = totalAmount
        this.showInboxIndicator = showInboxIndicator
    }

    /**
     * Yields two to four rows: balance and withdrawal always, bonus only when its first flag is
     * true, and total funds only when totalAmount is non-null. For example, a bonus of (false,
     * "5", r) with total "10" gives balance, withdrawal and total funds.
     */
    private fun createListModel() : List<AccountInfoModel> {
        val accountInfoModelList = ArrayList<AccountInfoModel>()
        accountInfoModelList.add(
            AccountInfoModel(
                R.string.account_total_balance_title,
                this.remainAmount,
                R.drawable.ic_sync,
                R.color.casinoHistoryBonusGray
            )
        )

        accountInfoModelList.add(
            AccountInfoModel(
                R.string.account_withdrawal,
                this.withDrawAmount
            )
        )

        this.sportsBookBonus?.run {
            if (first) {
                accountInfoModelList.add(
                    AccountInfoModel(
                        resource = third,
                        text = second
                    )
                )
            }
        }

        this.totalAmount?.let {
            accountInfoModelList.add(AccountInfoModel(R.string.account_menu_total_funds, it))
        }


        return accountInfoModelList.toList()
    }

    /**
     * The user name is null when there is no session, and amount visibility comes from the stored
     * funds visibility preference.
     */
    private val createAccountUserNameAmountModel: (Boolean) -> AccountUserNameAmountModel = { hideValues ->
        AccountUserNameAmountModel(
            NoviAccountStorage.shared.userSession?.userName,
            createListModel(),
            LocalStorage.preferences.fundsVisibility
        )
    }

    /**
     * Quick messages, account details and transactions are always listed. Quick messages has no
     * fragment type, and its indicator uses INVISIBLE, which keeps its layout space when hidden.
     */
    private val createAccountSectionListViewModel: (Boolean?) -> List<AccountSectionListViewModel> = { updatedKycValue ->

        val accountSectionListValues = arrayOf(
            AccountSectionListViewModel(
                textResId = R.string.account_menu_quick_messages,
                null,
                visibility = if (showInboxIndicator == true) View.VISIBLE else View.INVISIBLE
            ),

            AccountSectionListViewModel(
                R.string.account_account,
                UserMenuViewModel.MenuFragmentTypes.AccountDetails
            ),

            AccountSectionListViewModel(
                R.string.Transactions,
                UserMenuViewModel.MenuFragmentTypes.TransactionHistory
            )
        )

        val listToResponse = accountSectionListValues.toMutableList()

        // An explicit KYC value shows the entry only when false; otherwise the session decides
        val showKyc = if (updatedKycValue != null) {
            !updatedKycValue
        } else {
            // With no session this check is false, so the KYC entry is left out.
            NoviAccountStorage.shared.userSession?.needVerifyUser == true
        }

        if (showKyc) {
            // Added last, so when present it is the final item that fetchMyData returns.
            listToResponse.add(
                AccountSectionListViewModel(
                    R.string.kyc_title,
                    UserMenuViewModel.MenuFragmentTypes.KYC,
                    isShowNoleMemberBanner = true
                )
            )
        }

        listToResponse
    }
}
