package norbevel.novi.sportsbook.models.account_menu

/**
 * A page of an account list (complaints, transactions): its rows, the page index and whether more
 * pages follow.
 */
data class AccountListPaginationModel(
    val items: List<UserAccountListModel> = emptyList(),
    val currentIndex: Int? = null,
    val hasMore: Boolean = false
)
