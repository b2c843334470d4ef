package norbevel.novi.sportsbook.models.account_menu

/**
 * The head of the account menu: the user name, the funds rows, and whether the amounts show.
 */
data class AccountUserNameAmountModel(
    val userName: String?,
    val accountInfoList: List<AccountInfoModel>,
    val fundsVisibility: Boolean
)
