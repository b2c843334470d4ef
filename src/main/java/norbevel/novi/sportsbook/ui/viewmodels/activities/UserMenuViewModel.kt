/*
 * Keeps the state of a tabbed user account menu. A list type saved by saveTypeOfList lets
 * fetchData build the tab list through the data factory, and tab names and positions are mapped to
 * pager positions and menu types. The selected tab and a deposit restriction flag reach observers
 * through LiveData.
 */
package norbevel.novi.sportsbook.ui.viewmodels.activities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.data_factories.user_acount.UserMenuDataFactory
import norbevel.novi.sportsbook.data_factories.user_acount.UserMenuDataFactory.ListOfTabs
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.UserMenuViewPagerModel

    class UserMenuViewModel(app: VelbetecApplication, val dataFactory: UserMenuDataFactory) :
        BaseViewModel(app) {

        var listOfTabs: List<UserMenuViewPagerModel> = listOf()
        /**
         * Must be set by saveTypeOfList before fetchData; while it is null, fetchData leaves
         * listOfTabs unchanged.
         */
        var typeOfList: UserMenuDataFactory.ListOfTabs? = null

        private val selectedTab = MutableLiveData<Int>()
        private var depositLimitRestrictions: MutableLiveData<Boolean?> = MutableLiveData()

        /**
         * Uses postValue, so it can be called from any thread; observers get the value on the main
         * thread, and of several quick posts only the latest may arrive.
         */
        val storeSelectedTab: (Int) -> Unit = { selectedTab.postValue(it) }

        override fun stopObservation(owner: LifecycleOwner) {
            super.stopObservation(owner)
            selectedTab.removeObservers(owner)
        }

        override fun fetchData() {
            super.fetchData()
            if (typeOfList != null) {
                listOfTabs = dataFactory.fetchTabsList(typeOfList as ListOfTabs)
            }
        }

        enum class MenuFragmentTypes {
            AccountDetails,
            Deposit,
            Withdrawal,
            WithdrawalCancellation,
            KYC,
            TransactionHistory,
            CasinoHistory,
            BetHistory,
            ResponsibleGambling
        }

        /**
         * Positions 0 to 6 map in order to the first seven types; any other position, such as 7 or
         * -1, falls back to AccountDetails, so BetHistory and ResponsibleGambling are never
         * returned.
         */
        private fun fetchCorrectEnumType(position: Int): MenuFragmentTypes {
            return when (position) {
                0 -> {
                    MenuFragmentTypes.AccountDetails
                }
                1 -> {
                    MenuFragmentTypes.Deposit
                }
                2 -> {
                    MenuFragmentTypes.Withdrawal
                }
                3 -> {
                    MenuFragmentTypes.WithdrawalCancellation
                }
                4 -> {
                    MenuFragmentTypes.KYC
                }
                5 -> {
                    MenuFragmentTypes.TransactionHistory
                }
                6 -> {
                    MenuFragmentTypes.CasinoHistory
                }
                else -> {
                    MenuFragmentTypes.AccountDetails
                }
            }
        }

        // Maps a tab name to its position in the view pager.
        fun selectedTab(tab: String): Int {
            // Unknown names, including BetHistory, give 0, the AccountDetails position;
            // ResponsibleGambling gives 7, a position that fetchCorrectEnumType does not map back.
            return when (tab) {
                "AccountDetails" -> 0
                "Deposit" -> 1
                "Withdrawal" -> 2
                "WithdrawalCancellation" -> 3
                "KYC" -> 4
                "TransactionHistory" -> 5
                "ResponsibleGambling" -> 7
                "CasinoHistory" -> 6
                else -> 0
            }
        }

        fun setDepositRestrictions(value: Boolean?) {
                depositLimitRestrictions.postValue(value)
            }

        fun observeDepositLimitRestrictions(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean?>) {
            // Each call replaces the LiveData, so a value posted before this call is not
            // delivered, and observers added by earlier calls get no later values.
            depositLimitRestrictions = MutableLiveData()
            depositLimitRestrictions.observe(lifecycleOwner, observer)
        }

        fun observeSelectedTab(lifecycleOwner: LifecycleOwner, observer: Observer<Int?>) {
            selectedTab.observe(lifecycleOwner, observer)
        }

        fun saveTypeOfList(typeOfList: ListOfTabs) {
            this.typeOfList = typeOfList
        }

        fun fetchContentDescriptionForAutomationTesting(position: Int): String {
            // Passes the tab list from the last fetchData, or the empty default if none has built
            // it.
            return dataFactory.fetchDescription(position, listOfTabs)
        }
    }
