/*
 * Derives each icon, text and flag of a KYC upload card from one document kind and one status when
 * the object is built. Each property is set in its initializer by a private lookup, and most
 * lookups treat a null document as ID verification and a null status as UNKNOWN. Because the
 * values come only from the constructor fields, copy() with a new status recomputes all of them.
 */
package norbevel.novi.sportsbook.models.account_menu.kyc

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import novi.norbevel.library.account.models.DocumentStatus

data class IxrerexFilesToUploadModels(
    val document : KycDataFactory.KycDoc? = null,
    val status : DocumentStatus? = null,
){


    /**
     * A null document falls back to ID verification, so topIcon and text are never null.
     */
    val topIcon : Int = getKycDocTopIcon(document?: KycDataFactory.KycDoc.IdVerificationStatus)
    /**
     * The upload icon appears only for UNKNOWN, NotOK and REQUIRED. This check skips the UNKNOWN
     * fallback, so a null status gives null, as do OK, PENDING and KYC_MIN.
     */
    val middleIcon : Int? = if(status == DocumentStatus.UNKNOWN || status == DocumentStatus.NotOK || status == DocumentStatus.REQUIRED)
        R.drawable.ic_upload else null
    val bottomIcon : Int? = getKycBottomIcon(status?: DocumentStatus.UNKNOWN)
    val text : Int = getKycDocText(document?: KycDataFactory.KycDoc.IdVerificationStatus)
    val infoText : Int = getKycInfoMessage(status?: DocumentStatus.UNKNOWN)
    val statusText : Int? = getKycStatusMessage(status?: DocumentStatus.UNKNOWN)
    /**
     * True for every status except OK and PENDING, null included; for example, REQUIRED draws
     * lines and PENDING does not.
     */
    val drawLinesOnCard : Boolean = (
            ((status?: DocumentStatus.UNKNOWN) != DocumentStatus.OK &&
                    (status?: DocumentStatus.UNKNOWN) != DocumentStatus.PENDING))


    /**
     * Only OK and PENDING have their own info text; every other status shares one fallback.
     */
    private fun getKycInfoMessage(status: DocumentStatus) : Int{

        return when(status){

            DocumentStatus.OK -> R.string.kyc_approved_for_card
            DocumentStatus.PENDING -> R.string.kyc_pedning_for_card

            else -> R.string.kyc_else_status_text
        }

    }

    /**
     * OK and PENDING get fixed texts. Any other status picks a text by document kind, reading the
     * raw document rather than the defaulted one, so a null document with REQUIRED status yields
     * null.
     */
    private fun getKycStatusMessage(status: DocumentStatus) : Int?{

        return when(status){

            DocumentStatus.OK -> R.string.kyc_success_status_text
            DocumentStatus.PENDING -> R.string.kyc_pending_status_text

            else -> when(document){

                KycDataFactory.KycDoc.IdVerificationStatus -> R.string.kyc_status_id
                KycDataFactory.KycDoc.AddressVerificationStatus -> R.string.kyc_status_address
                KycDataFactory.KycDoc.SowVerificationStatus -> R.string.kyc_status_sow
                KycDataFactory.KycDoc.OtherDocsVerificationStatus -> R.string.kyc_status_other
                else -> null
            }
        }

    }

    private fun getKycBottomIcon(status: DocumentStatus) : Int? {


        return when(status){

            DocumentStatus.OK -> R.drawable.ic_kyc_success_icon
            DocumentStatus.PENDING ->  R.drawable.ic_kyc_pending_icon

            else -> null

        }

    }

    /**
     * Any kind other than ID, address or SOW, OtherDocsVerificationStatus included, gets the
     * generic document icon.
     */
    private fun getKycDocTopIcon(state: KycDataFactory.KycDoc) : Int{

        return when(state){

            KycDataFactory.KycDoc.IdVerificationStatus -> R.drawable.ic_kyc_id
            KycDataFactory.KycDoc.AddressVerificationStatus -> R.drawable.ic_kyc_address
            KycDataFactory.KycDoc.SowVerificationStatus -> R.drawable.ic_kyc_sow
            else -> R.drawable.ic_kyc_doc
        }

    }

    /**
     * Uses the same split as the top icon; every other kind gets the other-docs title.
     */
    private fun getKycDocText(state: KycDataFactory.KycDoc) : Int{

         return when(state){

            KycDataFactory.KycDoc.IdVerificationStatus -> R.string.kyc_id

            KycDataFactory.KycDoc.AddressVerificationStatus -> R.string.kyc_address

            KycDataFactory.KycDoc.SowVerificationStatus -> R.string.lccp_sow_title

            else -> R.string.lccp_otherdocs_title

        }

    }
}
