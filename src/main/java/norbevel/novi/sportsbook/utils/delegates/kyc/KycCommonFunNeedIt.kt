/*
 * Turns a KYC DocumentStatus into display models made of a text resource, an optional icon and one
 * or two color resources. There are two groups: one for ID verification and one for address
 * verification. Each group has a main description mapper and an extra description mapper, and the
 * ID group also has a title mapper and two mappers that ignore their input. The mappers are
 * function-typed properties and one function rather than plain methods, so a subclass can call
 * them directly, as the default conformer does.
 */
package norbevel.novi.sportsbook.utils.delegates.kyc

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.account_menu.KycGrIconTextModel
import norbevel.novi.sportsbook.models.account_menu.KycGrTextModel
import novi.norbevel.library.account.models.DocumentStatus

open class KycCommonFunNeedIt {

    // 1st part
    val fetchKycDescriptionIDModel: (DocumentStatus) -> KycGrTextModel = { global ->
        KycGrTextModel(
            if (global == DocumentStatus.OK) R.string.kyc_gr_id_verified else if (global == DocumentStatus.PENDING) R.string.kyc_pedning_for_card else R.string.kyc_else_status_text,
            if (global == DocumentStatus.OK) R.drawable.ic_tick_green else null,
            if (global == DocumentStatus.OK) R.color.result_cashed_out_based_color else R.color.transparent,
            if (global == DocumentStatus.OK || global == DocumentStatus.PENDING) R.color.topTextColor else R.color.colorPrimaryGreyDark700opacity
        )
    }

    /**
     * Curried: the caller fixes the title text first, then applies the status, e.g.
     * fetchKycIdTextBasedOnState(R.string.withdrawal_id)(status). Only OK adds the tick and
     * colored tint.
     */
    fun fetchKycIdTextBasedOnState(text: Int): (DocumentStatus) -> KycGrIconTextModel = { data ->
        KycGrIconTextModel(
            text,
            if (data == DocumentStatus.OK) R.drawable.ic_tick_green else null,
            if (data == DocumentStatus.OK) R.color.result_cashed_out_based_color else R.color.transparent
        )
    }

    /**
     * Only PENDING gets the warning icon and tint. OK and every other status get the plain ID
     * status text with no icon.
     */
    val fetchKycExtraDescriptionIDModel: (DocumentStatus) -> (KycGrTextModel) = { global ->
        KycGrTextModel(
            if (global == DocumentStatus.PENDING) R.string.kyc_gr_id_pending_verification else R.string.kyc_status_id,
            if (global == DocumentStatus.PENDING) R.drawable.warning_message else null,
            if (global == DocumentStatus.PENDING) R.color.result_cashed_out_based_color else R.color.transparent
        )
    }

    /**
     * Takes Unit and ignores it, so every call returns the same verified model.
     */
    val fetchKycDescriptionModelSuccess: (Unit) -> (KycGrTextModel) = {
        KycGrTextModel(
            R.string.kyc_gr_id_verified,
            R.drawable.ic_tick_green,
            R.color.result_cashed_out_based_color
        )
    }

    /**
     * Fixed pending model with no icon and a transparent color, returned for any Unit call.
     */
    val fetchKycDescriptionModelPending: (Unit) -> (KycGrTextModel) = {
        KycGrTextModel(
            R.string.kyc_gr_id_pending,
            null,
            R.color.transparent
        )
    }
    //end First part

    //Second part
    val fetchKycDescriptionAddressModel: (DocumentStatus) -> KycGrTextModel = { global ->
        KycGrTextModel(
            if (global == DocumentStatus.OK) R.string.address_confirmation else if (global == DocumentStatus.PENDING) R.string.kyc_pedning_for_card else R.string.kyc_else_status_text,
            if (global == DocumentStatus.OK) R.drawable.ic_tick_green else null,
            if (global == DocumentStatus.OK) R.color.result_cashed_out_based_color else R.color.transparent,
            if (global == DocumentStatus.OK || global == DocumentStatus.PENDING) R.color.topTextColor else R.color.colorPrimaryGreyDark700opacity
        )
    }

    /**
     * Address counterpart of the ID extra description: only PENDING shows the warning icon and
     * tint.
     */
    val fetchKycExtraDescriptionAddressModel: (DocumentStatus) -> (KycGrTextModel) = { global ->
        KycGrTextModel(
            if (global == DocumentStatus.PENDING) R.string.kyc_gr_id_pending_verification else R.string.kyc_status_address,
            if (global == DocumentStatus.PENDING) R.drawable.warning_message else null,
            if (global == DocumentStatus.PENDING) R.color.result_cashed_out_based_color else R.color.transparent
        )
    }
    //End Second part
}
