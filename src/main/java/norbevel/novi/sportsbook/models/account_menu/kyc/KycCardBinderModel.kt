/*
 * Maps a KYC card's status to a status text and a status image, each computed lazily on first read
 * and then cached. Both when blocks name every DocumentStatus value with no else, so a new status
 * value stops compilation until it is handled here.
 */
package norbevel.novi.sportsbook.models.account_menu.kyc

import norbevel.novi.sportsbook.R
import novi.norbevel.library.account.models.DocumentStatus

data class KycCardBinderModel constructor(val cardNumber : String, val cardStatus: DocumentStatus, val cardId: Int?) {

    /**
     * NotOK, UNKNOWN, REQUIRED and KYC_MIN all prompt an upload; only OK and PENDING differ.
     */
    val textStatus: Int by lazy {
        when (cardStatus) {
            DocumentStatus.NotOK -> R.string.kyc_upload
            DocumentStatus.OK -> R.string.kyc_approved
            DocumentStatus.UNKNOWN -> R.string.kyc_upload
            DocumentStatus.REQUIRED -> R.string.kyc_upload
            DocumentStatus.PENDING -> R.string.kyc_pending
            DocumentStatus.KYC_MIN -> R.string.kyc_upload
        }
    }
    val txtStatusImage: Int by lazy {
        when (cardStatus) {
            DocumentStatus.NotOK -> R.drawable.ic_upload
            DocumentStatus.OK ->  R.drawable.ic_check_kyc
            DocumentStatus.UNKNOWN ->  R.drawable.ic_upload
            DocumentStatus.REQUIRED ->  R.drawable.ic_upload
            DocumentStatus.PENDING -> R.drawable.ic_time
            DocumentStatus.KYC_MIN -> R.drawable.ic_upload
        }
    }


}
