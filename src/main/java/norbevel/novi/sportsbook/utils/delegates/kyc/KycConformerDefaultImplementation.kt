/*
 * Builds the two KYC cards, ID verification and address verification, from an LCCPDetailsResponse
 * by combining the status mappers inherited from KycCommonFunNeedIt. Each card reads its status
 * from documentsVerification, builds an ordered item list through a private step builder, and
 * wraps that list in an IxrerexDocBodyModel. The card also carries the step title, a flag derived
 * from the status, a KycDoc key and the status itself.
 */
package norbevel.novi.sportsbook.utils.delegates.kyc

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import norbevel.novi.sportsbook.models.account_menu.KycGrImageModel
import norbevel.novi.sportsbook.models.account_menu.RegisterValidationFields
import norbevel.novi.sportsbook.models.account_menu.kyc.IxrerexDocBodyModel
import java.util.HashMap
import novi.norbevel.library.account.models.DocumentStatus
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.RegexValidation

/**
 * This class is used to provide default implementation
 */
class KycConformerDefaultImplementation : KycCommonFunNeedIt(), KycConformer {

    /**
     * Items are added in a fixed order: image, title with tick state, main description, then the
     * optional extra description. For an OK status the list has three items; for any other status
     * it has four.
     */
    private val createStepOne: (LCCPDetailsResponse) -> List<Any> = {
        mutableListOf<Any>().apply {
            val status = it.documentsVerification.idVerificationStatus()
            this.add(KycGrImageModel(R.drawable.ic_kyc_id))
            this.add(fetchKycIdTextBasedOnState(R.string.withdrawal_id)(status))
            this.add(fetchKycDescriptionIDModel(status))
            // The extra line is skipped once the document is OK, so only non-OK statuses show the
            // pending or status prompt.
            if (status != DocumentStatus.OK)
                this.add(fetchKycExtraDescriptionIDModel(status))
        }
    }

    /**
     * Mirrors the ID step but reads addressVerificationStatus and uses the address icon, title and
     * mappers.
     */
    private val createStepTwo: (LCCPDetailsResponse) -> List<Any> = {
        mutableListOf<Any>().apply {
            val status = it.documentsVerification.addressVerificationStatus()
            this.add(KycGrImageModel(R.drawable.ic_kyc_address))
            this.add(fetchKycIdTextBasedOnState(R.string.kyc_address)(status))
            this.add(fetchKycDescriptionAddressModel(status))
            if (status != DocumentStatus.OK)
                this.add(fetchKycExtraDescriptionAddressModel(status))
        }
    }

    /**
     * The card is built only from data. Its third argument is true whenever the ID status is not
     * OK, the fourth is always true, and the last repeats the status.
     */
    override fun createPartOne(
        data: LCCPDetailsResponse,
        enabledLoading: Boolean,
        title: Int,
        isCardClickable: Boolean,
        isStatusOk: Boolean,
        status: DocumentStatus,
        validationMap: HashMap<String, RegisterValidationFields>
    ) = IxrerexDocBodyModel(
        createStepOne(data).toMutableList(),
        R.string.kyc_step_one,
        data.documentsVerification.idVerificationStatus() != DocumentStatus.OK,
        true,
        KycDataFactory.KycDoc.IdVerificationStatus,
        data.documentsVerification.idVerificationStatus()
    )

    /**
     * Same layout as createPartOne, keyed by AddressVerificationStatus. Its third argument is true
     * unless the address status is OK.
     */
    override fun createPartTwo(
        data: LCCPDetailsResponse,
        enabledLoading: Boolean,
        title: Int,
        isCardClickable: Boolean,
        isStatusOk: Boolean,
        status: DocumentStatus
    ) = IxrerexDocBodyModel(
        createStepTwo(data).toMutableList(),
        R.string.kyc_step_two,
        data.documentsVerification.addressVerificationStatus() != DocumentStatus.OK,
        true,
        KycDataFactory.KycDoc.AddressVerificationStatus,
        data.documentsVerification.addressVerificationStatus()
    )

    override fun updateCheckBoxValue(
        value: Boolean,
        validationMap: HashMap<String, RegisterValidationFields>
    ) {

    }

    override fun updateValues(
        value: Pair<String, String>,
        validationMap: HashMap<String, RegisterValidationFields>
    ) {

    }

    override fun triggerValidation(
        triple: Triple<String, String, List<RegexValidation>>,
        validationMap: HashMap<String, RegisterValidationFields>
    ) {

    }

}
