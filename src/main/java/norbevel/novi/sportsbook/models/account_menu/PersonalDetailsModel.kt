package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.StringRes

/**
 * The personal details of the account, each a label string resource and its value.
 */
data class PersonalDetailsModel(
    val details: List<Pair<Int, String?>> = emptyList()
) {
    fun valueOf(@StringRes label: Int): String? = details.firstOrNull { it.first == label }?.second
}
