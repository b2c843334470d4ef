package novi.norbevel.library.account.models

import java.text.NumberFormat
import java.util.Currency
import novi.bluebrown.library.account.NoviAccountStorage

object UserUtils {

    /**
     * Currency formatter for the app locale with the user's currency, e.g. "EUR" gives "€12.50".
     * An unknown currency code keeps the locale's own currency.
     */
    fun transformCurrency(currencySysname: String): NumberFormat {
        val format = NumberFormat.getCurrencyInstance(NoviAccountStorage.shared.currentLocale)
        try {
            val currency = Currency.getInstance(currencySysname.trim().uppercase())
            format.currency = currency
            format.minimumFractionDigits = currency.defaultFractionDigits.coerceAtLeast(0)
            format.maximumFractionDigits = currency.defaultFractionDigits.coerceAtLeast(0)
        } catch (e: IllegalArgumentException) {
            // Not an ISO 4217 code: the locale's currency stays.
        }
        return format
    }
}
