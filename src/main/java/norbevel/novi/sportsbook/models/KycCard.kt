/*
 * Models a KYC card row with status text, icon and card number. The secondary constructor picks
 * approved with a check icon when verified, else pending with a time icon.
 */
package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.R

data class KycCard(@JvmField val statusText: Int, @JvmField val statusIcon: Int, @JvmField val cardNumber: String) {
    constructor(cardNumber: String, isVerified: Boolean): this(
            if (isVerified) R.string.kyc_approved else R.string.kyc_pending,
            if (isVerified) R.drawable.ic_check_kyc else R.drawable.ic_time,
            cardNumber
    ) { }
}
