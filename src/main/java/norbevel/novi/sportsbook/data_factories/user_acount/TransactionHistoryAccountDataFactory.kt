/*
 * Turns a transaction history response into flat rows for an account list, appending each page
 * after the rows already shown. Every item becomes five rows whose shapes round only the top of
 * the first row and the bottom of the last, so together they render as one card. The first row
 * also uses a different background from the others. The type row shows a resource label from
 * walletActionTypeResId instead of a caption.
 */
package norbevel.novi.sportsbook.data_factories.user_acount

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.account_menu.UserAccountListModel
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.smartCastTime

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.TransactionHistoryResponse

class TransactionHistoryAccountDataFactory {

  /**
   * Returns a new list and leaves previousList unchanged; null items yield just the previous rows.
   */
  fun parseResponseList(data: TransactionHistoryResponse, previousList: List<UserAccountListModel>): List<UserAccountListModel> =
    mutableListOf<UserAccountListModel>().apply {
      addAll(previousList)
      // The date caption is null when placementDate is null, and the amount caption is null
      // without a user session or currency.
      addAll(
        data.items?.flatMap { item ->
          listOf(
            UserAccountListModel(title = R.string.withdrawal_id, caption = item.paymentActionLogId.toString(), shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp),
              backgroundColor = R.color.backgroundColorItemList),
            UserAccountListModel(title = R.string.date_short, caption = item.placementDate?.let { it.smartCastTime(arrayOf(DateFormatType.responseLong, DateFormatType.longDateAndShortTime), DateFormatType.longDateAndShortTimeSlashAmPm, NoviAccountStorage.shared.currentLocale, true) }, shape =
            RoundedCornerShape(0.dp), backgroundColor = R.color.backgroundColorItemListLight),
            UserAccountListModel(title = R.string.description, caption = item.description, shape = RoundedCornerShape(0.dp), backgroundColor =
            R.color.backgroundColorItemListLight),
            UserAccountListModel(title = R.string.type, titleResId = walletActionTypeResId(item.userWalletActionType), shape = RoundedCornerShape(0.dp), backgroundColor =
            R.color.backgroundColorItemListLight),
            UserAccountListModel(title = R.string.amount, caption = NoviAccountStorage.shared.userSession?.currency?.format(item.amount), shape =
              RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp), backgroundColor = R.color.backgroundColorItemListLight, displayLeftLineOverBackground = 7)
          )
        } ?: listOf()
      )
    }

  /**
   * As a property, it is set at construction, before any parseResponseList call; it references the
   * top-level mapping function.
   */
  val walletActionTypeResId: (String) -> Int = ::TransactionHistoryAccountDataFactoryWalletActionTypeResId

}
