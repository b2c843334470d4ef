/*
 * Turns a pending-withdrawals response into display rows for two screens, and reads the server's
 * answer to a cancel-withdraw request. convertWithdraws and convertWithdrawsBottomSheet each
 * return a mapping function rather than a list. Their callbacks therefore fire each time that
 * function is applied to a response, before any rows are built. For each pending withdraw, both
 * pass its method to getExactImagesForPaymentMethod for icons, and convertWithdraws also passes it
 * to paymentNames for a label. fetchFromJSONObject reduces a cancel answer to a message and a
 * code, which fetchResponseState turns into a ResponseState.
 */
package norbevel.novi.sportsbook.data_factories

import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonElement
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.ResIcons
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.WithdrawItem
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.WithdrawListItemBottomSheet
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import norbevel.novi.sportsbook.utils.extensions.toStringFormat
import java.util.Date
import kotlin.math.absoluteValue
import novi.norbevel.library.account.models.PendingWithdrawsResponse

class WithdrawalDataFactory {

    /**
     * The cool-off flag goes to the callback before any mapping. A null pendingWithdraws gives an
     * empty list, and a null amount stays null instead of being formatted.
     */
    fun convertWithdraws(callBackForCoolOff: ((Boolean) -> Unit)?)
    : (PendingWithdrawsResponse) -> List<WithdrawItem> = { input ->

        callBackForCoolOff?.invoke(input.isCoolOffPeriod)

        val list = ArrayList<WithdrawItem>()

        input.pendingWithdraws?.forEach {
            // Exactly one of the pair is set: either a text label, or, for the bank-transfer and
            // card methods, a string resource to show instead.
            val (label, labelRes) = paymentNames()(it.method)

            // The amount's sign is dropped, so a withdrawal sent as -25.0 is formatted from 25.0.
            list.add(
                WithdrawItem(
                    paymentActionLogId = it.paymentActionLogId,
                    method = label,
                    methodRes = labelRes,
                    resIcons = getExactImagesForPaymentMethod("IE", it.method),
                    amount = it.amount?.let { amount -> amount.absoluteValue.currencyFormatted() }
                )
            )
        }

        list
    }

    /**
     * input.count goes to the second callback as the server reports it, not as the size of the
     * mapped list. The result always starts with a default WithdrawListItemBottomSheet, so it
     * holds one more entry than pendingWithdraws and is never empty.
     */
    fun convertWithdrawsBottomSheet(
        callBackForCoolOff: ((Boolean) -> Unit)?,
        callBackForPendingWithdrawsCount: ((Int) -> Unit)?
    ): (PendingWithdrawsResponse) -> List<WithdrawListItemBottomSheet> = { input ->

        callBackForCoolOff?.invoke(input.isCoolOffPeriod)

        callBackForPendingWithdrawsCount?.invoke(input.count)

        val list = ArrayList<WithdrawListItemBottomSheet>()

        list.add(
            WithdrawListItemBottomSheet()
        )

        input.pendingWithdraws?.forEach { it ->
            val unixDate = it.requestDateUnix?.toLong()?.times(1000L)
            // requestDateUnix is read as seconds and scaled to milliseconds for Date, so 1,500
            // becomes 1,500,000. A missing date, or a null from the formatter, leaves the date
            // empty.
            val formattedDate = if (unixDate != null) {
                Date(unixDate).toStringFormat(DateFormatType.longDateSlash) ?: ""
            } else {
                ""
            }

            // Every row gets the same background. This colour and isCancelled are wrapped in
            // Compose state so that they can change per row after mapping.
            val logoBackgroundColor = R.color.backgroundColorItemListLight

            // Unlike convertWithdraws, this sets no method label: each row carries its date, icons
            // and unsigned amount, with its buttons shown.
            list.add(
                WithdrawListItemBottomSheet(
                    logoBackgroundColor = mutableStateOf(logoBackgroundColor),
                    areButtonsVisible = true,
                    isCancelled = mutableStateOf(false),
                    paymentActionLogId = it.paymentActionLogId,
                    date = formattedDate,
                    resIcons = getExactImagesForPaymentMethod("IE", it.method),
                    amount = it.amount?.let { it.absoluteValue.currencyFormatted() }
                )
            )
        }

        list
    }

    /**
     * The cancel-withdraw answer, {"success": .., "message": ..}, as its message and the response
     * code fetchResponseState reads: 0 when the server reports success, -1 otherwise. An answer
     * that is not an object, or has no message, gives an empty message.
     */
    fun fetchFromJSONObject(json: JsonElement): Pair<String, Int> {
        // A JSON array, null literal or primitive gives a null answer, and so an empty message and
        // code -1.
        val answer = json.takeIf { it.isJsonObject }?.asJsonObject
        val message = answer?.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        // A missing or non-primitive success counts as failure, because comparing null with true
        // is false.
        val success = answer?.get("success")?.takeIf { it.isJsonPrimitive }?.asBoolean == true
        return Pair(message, if (success) 0 else -1)
    }

    /**
     * fetchFromJSONObject yields only 0 or -1. Any code outside 0 to -3, such as 1, maps to
     * Unknown.
     */
    fun fetchResponseState(responseValue: Int): ResponseState {
        return when(responseValue) {
            0 -> ResponseState.Success
            -1 -> ResponseState.Failed
            -2 -> ResponseState.NotFoundOrPending
            -3 -> ResponseState.NotAllowed
            else -> ResponseState.Unknown
        }
    }

    /**
     * Names are matched case-sensitively, unlike in getExactImagesForPaymentMethod: "Moneybookers"
     * becomes "Skrill", but "moneybookers" stays as its own label. Names that are not listed pass
     * through unchanged.
     */
    internal fun paymentNames(): (String) -> Pair<String?, Int?> = { method ->
        var label: String? = method
        var labelRes: Int? = null
        when (method) {
            "DIASDTM" -> label = "DIAS"
            "Moneybookers" -> label = "Skrill"
            "Envoy", "OpenApi" -> {
                label = null
                labelRes = R.string.bank_transfer
            }
            "DIASMyBank" -> label = "Iris"
            "VisaCard" -> {
                label = null
                labelRes = R.string.card_payment
            }
        }
        Pair(label, labelRes)
    }

    /**
     * Method names are lowercased first, so "VisaCard" and "visacard" pick the same icons. Any
     * name not listed falls back to the Mastercard icon. With the "IE" that both callers pass, the
     * card methods get three icons: Visa, Mastercard and Maestro.
     */
    internal fun getExactImagesForPaymentMethod(countryId: String, method: String): ResIcons {
        return when (method.lowercase()) {
            "skrill", "moneybookers" -> ResIcons(R.drawable.ic_skrill)
            "neteller" -> ResIcons(R.drawable.ic_neteller)
            "trustly" -> ResIcons(R.drawable.trsutly_logo)
            "envoy", "openapi" -> ResIcons(R.drawable.banktransfer_logo)
            "applepay" -> ResIcons(R.drawable.ic_apple_pay)
            "ecopayz" -> ResIcons(R.drawable.ecopayz_logo)
            "paypal" -> ResIcons(R.drawable.ic_paypal)
            "moneysafe" -> ResIcons(R.drawable.ic_maestro)

            "rapidtransfer" -> ResIcons(R.drawable.rapidtransfer_logo)
            "safetypay" -> {
                // Only this branch and the other country switches read countryId. With "IE", the
                // else branch is taken, giving the generic logo.
                val logoId = when (countryId) {
                    "BR" -> R.drawable.safetypay_brazil_logo
                    "EC" -> R.drawable.safetypay_ecuador_logo
                    "CL" -> R.drawable.safetypay_chile_logo
                    "MX" -> R.drawable.safetypay_mexico_logo
                    else -> R.drawable.safetypay_logo
                }
                ResIcons(logoId)
            }
            "sofort" -> ResIcons(R.drawable.klarna_logo)
            "stpmex" -> ResIcons(R.drawable.stpmex_logo)
            "webpay" -> ResIcons(R.drawable.webpay_logo)
            "entercash" -> ResIcons(R.drawable.entercash_logo)
            "boletorapido" -> ResIcons(R.drawable.boletorapido_logo)

            "safetypaycash" -> {
                val logoId = when (countryId) {
                    "BR" -> R.drawable.safetypaycash_brazil_logo
                    "EC" -> R.drawable.safetypaycash_ecuador_logo
                    "CL" -> R.drawable.safetypaycash_chile_logo
                    "MX" -> R.drawable.safetypaycash_mexico_logo
                    else -> R.drawable.safetypay_logo
                }
                ResIcons(logoId)
            }
            "astropay" -> ResIcons(R.drawable.astropay_logo)
            "pix" -> ResIcons(R.drawable.pix_logo)
            "okto" -> ResIcons(R.drawable.okto_logo)
            "giropay" -> ResIcons(R.drawable.giropay_logo)
            "payretailerspayouts" -> ResIcons(R.drawable.payretailerspayouts_logo)
            "muchbetter" -> ResIcons(R.drawable.muchbetter_logo)
            "pagoefectivo" -> ResIcons(R.drawable.pagoeffectivo_white_logo)
            "vivawallet" -> ResIcons(R.drawable.viva_wallet_logo)
            "citizen" -> ResIcons(R.drawable.citizen_logo)
            "pixpayouts" -> ResIcons(R.drawable.pix_logo)
            "redactiva" -> ResIcons(R.drawable.redactiva_logo)

            "psc", "pscpaysafecard" -> {
                val logoId = when (countryId) {
                    "MX" -> R.drawable.paysafe_mexico_logo
                    else -> R.drawable.paysafe_logo
                }
                ResIcons(logoId)
            }

            "bankpayouts" -> ResIcons(R.drawable.bankpayouts_logo)

            "safecharge", "visacard" -> when (countryId) {
                "CL" -> ResIcons(R.drawable.creditdebit_chile_logo)
                else -> ResIcons(
                    R.drawable.ic_visa,
                    R.drawable.ic_mastercard,
                    R.drawable.ic_maestro
                )
            }
            else -> ResIcons(R.drawable.ic_mastercard)
        }
    }
}
