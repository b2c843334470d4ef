/*
 * Maps KYC and source-of-wealth statuses to flags, then lazily derives banner visibility, colour,
 * text and icon resources, each computed once on first read and then cached.
 */
package norbevel.novi.sportsbook.models

import android.view.View
import norbevel.novi.sportsbook.R
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.DocumentStatus

data class KycStatusModel(
    val isVerified: Boolean,
    val isSowVerified: Boolean,
    val isKycMin: Boolean
) {
    /**
     * An UNKNOWN source-of-wealth status counts as verified, so only the other statuses can raise
     * the info message.
     */
    constructor(kycStatus: DocumentStatus, sowStatus: DocumentStatus) : this(
        kycStatus == DocumentStatus.OK,
        sowStatus == DocumentStatus.OK || sowStatus == DocumentStatus.UNKNOWN,
        kycStatus == DocumentStatus.KYC_MIN
    )

    /**
     * Read once: later changes in NoviAccountStorage do not update it for this instance.
     */
    private val hasInfoMessage: Boolean by lazy {
        NoviAccountStorage.shared.needVerify() || (!isSowVerified && isVerified)
    }

    val statusInfoVisibility : Int by lazy {
        if (hasInfoMessage) View.VISIBLE else View.GONE
    }

    val containerBackgroundColor : Int by lazy {
        when {
            isVerified -> R.color.kycVerified
            isKycMin -> R.color.kycMin
            else -> R.color.kycPending
        }
    }

    val text : Int by lazy {
        // Verified wins over KYC_MIN, and anything else shows pending.
        when {
            isVerified || (isVerified && isSowVerified) -> R.string.kyc_verified
            isKycMin -> R.string.kyc_min
            else -> R.string.kyc_pending
        }
    }

    val icon : Int by lazy {
        when {
            isVerified -> R.drawable.ic_check_verified
            else -> R.drawable.ic_clock_kyc
        }
    }
}
