/*
 * Wraps one wallet transaction response in a list model with display-ready values, all fixed once
 * at construction. Missing fields become zero or empty values, the placement date is converted
 * using the account's current locale, the action-type code is mapped to a string resource and the
 * amount is formatted with the session currency formatter. compareContent then decides whether two
 * rows show the same content.
 */
package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.smartCastTime

import java.text.NumberFormat
import java.util.Locale

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.TransactionHistoryItemResponse

/**
 * A null response id becomes 0 for the LocalModel id, and transactionCode below also falls back to
 * 0.
 */
class TransactionHistoryItem(data: TransactionHistoryItemResponse): LocalModel(data.id?.toInt() ?: 0, Type.TRANSACTION_HISTORY_ITEM) {

    /**
     * A null placementDate leaves this null, which completeDate turns into an empty string.
     */
    val dateString = data.placementDate?.let { placementDate ->
        val types = arrayOf(DateFormatType.responseLong, DateFormatType.longDateAndShortTime)
        val currentLocale: Locale = NoviAccountStorage.shared.currentLocale
        placementDate.smartCastTime(types, DateFormatType.longDateAndShortTimeSlashAmPm, currentLocale, true)
    }
    val description: String = data.description ?: ""
    /**
     * This is null when there is no user session, and then formattedAmount yields an empty string
     * instead of a number.
     */
    val numberFormatter: NumberFormat? = NoviAccountStorage.shared.userSession?.currency
    val amount: Double = data.amount ?: 0.0
    val transactionCode: Long = data.id ?: 0
    /**
     * Any unlisted or null action type maps to 0, so callers must treat 0 as having no string
     * resource.
     */
    val walletActionTypeResId: Int = when (data.userWalletActionType) {
        "DEPOSIT" -> R.string.DEPOSIT
        "VOIDWITHDRAW" -> R.string.VOIDWITHDRAW
        "VOIDED" -> R.string.VOIDED
        "CASINOTAXATIONROLLBACK" -> R.string.CASINOTAXATIONROLLBACK
        "TRANSFERIN" -> R.string.TRANSFERIN
        "CASINOTAXATIONBONUSROLLBACK" -> R.string.CASINOTAXATIONBONUSROLLBACK
        "VOIDDEPOSIT" -> R.string.VOIDDEPOSIT
        "VOIDFIRSTDEPOSITBONUS" -> R.string.VOIDFIRSTDEPOSITBONUS
        "THIRDDEPOSITBONUS" -> R.string.THIRDDEPOSITBONUS
        "CASINOTAXATIONBONUS" -> R.string.CASINOTAXATIONBONUS
        "CASINOTAXATION" -> R.string.CASINOTAXATION
        "WITHDRAW" -> R.string.WITHDRAW
        "BONUS" -> R.string.BONUS
        "SECONDDEPOSITBONUS" -> R.string.SECONDDEPOSITBONUS
        "BALANCETRANSFER" -> R.string.BALANCETRANSFER
        "TRANSFEROUT" -> R.string.TRANSFEROUT
        "FUNDSADJUST" -> R.string.FUNDSADJUST
        "FIRSTDEPOSITBONUS" -> R.string.FIRSTDEPOSITBONUS
        "VOIDCASINOBONUS" -> R.string.VOIDCASINOBONUS
        "CASINOBONUS" -> R.string.CASINOBONUS
        "FEESREFUNDBONUS" -> R.string.FEESREFUNDBONUS
        "VOIDBONUS" -> R.string.VOIDBONUS
        else -> 0
    }

    val completeDate: String
        get() = dateString ?: ""

    val formattedAmount: String
        get() = numberFormatter?.format(amount) ?: ""

    /**
     * Only action type, description and amount are compared, so two rows with different dates or
     * transaction codes still count as equal content. For example, two DEPOSIT rows with the same
     * description and 10.0 match.
     */
    override fun compareContent(other: Any?): Boolean {
        return if (other !is TransactionHistoryItem) {
            false
        } else {
            walletActionTypeResId == other.walletActionTypeResId &&
            description == other.description &&
            amount == other.amount
        }
    }
}
