/*
 * Turns an LCCPDetailsResponse into the KYC screen's models and, when the user proceeds, decides
 * whether to open Ixrerex directly or first post extra verification data. Two maps hold the shared
 * state: userInputs keeps spinner choices, and validationMap keeps typed values with their
 * validation state. The exposed lambdas and handleErrors fill these maps, and the date, country,
 * nationality and SSN helpers read them. The lazily created conformer builds the document sections
 * and receives validationMap on every update and validation call. parseResponse yields the
 * summary, the document steps and the cards in one Triple.
 */
package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.account_menu.RegisterValidationFields
import norbevel.novi.sportsbook.models.account_menu.kyc.CardsViewModel
import norbevel.novi.sportsbook.models.account_menu.kyc.IxrerexDocBodyModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycCardModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycSummaryModel
import norbevel.novi.sportsbook.utils.delegates.kyc.KycConformer
import norbevel.novi.sportsbook.utils.delegates.kyc.KycConformerDefaultImplementation
import norbevel.novi.sportsbook.utils.extensions.capitalizeOnlyFirstLetter

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.DocumentStatus
import novi.bluebrown.library.account.models.Errors
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.RegexValidation
import novi.norbevel.library.account.models.RegisterOptionModel
import novi.norbevel.library.account.request.userAccount.kyc.KycExtraDataModelRequest

class KycDataFactory {

    /**
     * Option sysnames picked in spinners, keyed by field. spinnerSelected writes them, and
     * getCountryCode and getNationalityId read them under countryDocSysname and countryBorn.
     */
    private val userInputs: HashMap<String, String?> = HashMap()

    /**
     * Per-field value and validation state, keyed by sysname. The conformer reads and updates it
     * through the lambdas below, handleErrors writes it, and the date and SSN helpers read it.
     */
    private var validationMap: HashMap<String, RegisterValidationFields> = HashMap()

    /**
     * Checking the box marks the expiration-date entry as not validated before the conformer sees
     * the map. Unchecking leaves that entry unchanged.
     */
    val updateCheckBoxState = { isChecked: Boolean ->
        if (isChecked) {
            // Runs only when a date entry already exists, so checking the box never creates one.
            validationMap[dateSysname]?.let {
                validationMap[dateSysname] = it.copy(isValidated = false)
            }
        }
        conformer.updateCheckBoxValue(isChecked, validationMap)
    }

    /**
     * Forwards a field key and its new value, together with the shared map, to the conformer.
     */
    val updateValues = { input: Pair<String, String> ->
        conformer.updateValues(input, validationMap)
    }

    /**
     * Forwards the field key, its value and its regex rules to the conformer to validate against
     * the shared map.
     */
    val validateOptions = { input: Triple<String, String, List<RegexValidation>> ->
        conformer.triggerValidation(input, validationMap)
    }

    //use for creation of ui item
    private val conformer: KycConformer by lazy { createConformer() }

    /**
     * The non-default branch gathers the date, country, nationality and SSN before choosing a
     * path. Ixrerex opens only when both the expiration date and the SSN are already prefilled;
     * otherwise the collected data is posted instead.
     */
    fun triggerTheCorrectCall(
        openIxrerex: (Unit) -> Unit,
        postInfoData: (t: KycExtraDataModelRequest) -> Unit,
        cashedData: LCCPDetailsResponse?
    ) {
        // The default conformer always goes straight to Ixrerex and never posts the extra data.
        if (conformer is KycConformerDefaultImplementation) {
            openIxrerex.invoke(Unit)
        } else {
            //init the stuffs
            val date = getDateForTheCall().invoke(Unit)
            // Each value falls back through user choice, prefill and the first option, so none of
            // them is null.
            val countryCode = getCountryCode(cashedData)
            val nationalityId = getNationalityId(cashedData)
            val ssn = getSsn(cashedData)

            //decide the call to trigger
            if (areAllFieldsAlreadySubmitted(cashedData)) {
                // The server already holds the date and the SSN, so nothing needs posting.
                openIxrerex.invoke(Unit)
            } else {
                // The date goes in as its day, month and year pieces.
                val data = KycExtraDataModelRequest(date, countryCode, nationalityId, ssn)
                postInfoData.invoke(data)
            }
        }
    }

    /**
     * Slices a ddMMyyyy string. For "25122030" it gives Day "25", Month "12" and Year "2030". A
     * shorter string gives shorter pieces rather than failing.
     */
    private fun fetchDate(dateEnum: DateEnum): (String) -> (String) {
        // the date value is kept as ddMMyyyy
        return { date ->
            when (dateEnum) {
                DateEnum.Day -> date.take(2)
                DateEnum.Month -> date.drop(2).take(2)
                DateEnum.Year -> date.drop(4)
            }
        }
    }

    /**
     * Stores the chosen option's sysname under the field key and replaces any earlier choice for
     * that field.
     */
    fun spinnerSelected(): (Pair<String, RegisterOptionModel>) -> Unit {
        return { input ->
            userInputs[input.first] = input.second.sysname
        }
    }

    /**
     * Building the summary also invokes kycStatusCallback as a side effect. The third element is
     * nullable in the signature, but handleCardsViewModel always returns a model here.
     */
    fun parseResponse(
        data: LCCPDetailsResponse,
        enabledLoading: Boolean = false,
        kycStatusCallback: ((kycStatus: Boolean) -> Unit)?
    ) : Triple<KycSummaryModel, MutableList<IxrerexDocBodyModel>, CardsViewModel?> {
        return Triple(handleKycSummaryModel(data, kycStatusCallback), handleIxrerexFilesModel(data, enabledLoading), handleCardsViewModel(data))
    }

    /**
     * Picks the colour, text and icon from the KYC status and decides whether the info banner
     * shows. The banner shows when the source-of-wealth check is outstanding, or when
     * NoviAccountStorage reports needVerify.
     */
    private fun handleKycSummaryModel(data: LCCPDetailsResponse, kycStatusCallback: ((kycStatus: Boolean) -> Unit)?): KycSummaryModel {
        val needVerify = NoviAccountStorage.shared.needVerify()
        // Outstanding means a source-of-wealth status that is neither OK nor UNKNOWN.
        var show = data.documentsVerification.sowVerificationStatus() != DocumentStatus.OK && data.documentsVerification.sowVerificationStatus() != DocumentStatus.UNKNOWN
        // Reports true only when the KYC status is exactly OK; any other status reports false.
        kycStatusCallback?.invoke(data.documentsVerification.kycVerificationStatus() == DocumentStatus.OK)
        val parseData: Triple<Int, Int, Int> = when (data.documentsVerification.kycVerificationStatus()) {
            // With KYC OK and nothing outstanding, the result is the verified colour and check
            // icon, and the banner follows needVerify.
            DocumentStatus.OK ->
                if (!show) {
                    show = needVerify
                    Triple(
                        R.color.kycVerified
                        , R.string.kyc_verified
                        , R.drawable.ic_check_kyc
                    )
                }else{
                    // KYC is OK but source-of-wealth is still open: the text stays "verified" but
                    // uses the pending colour and warning icon, and the banner stays shown.
                    Triple(
                        R.color.kycPendingGr
                        , R.string.kyc_verified
                        ,R.drawable.warning_message
                    )
                }
            else -> {
                // Any non-OK KYC status shows pending, and the banner follows needVerify only.
                show = needVerify
                Triple(
                    R.color.kycPendingGr
                    , R.string.kyc_pending
                    , R.drawable.warning_message
                )
            }
        }
        return KycSummaryModel(
            icon = parseData.third,
            text = parseData.second,
            backGroundColor = parseData.first,
            hasInfoMessage = show,
            infoMessageText = R.string.lccp_banner_view_text
        )
    }


    /**
     * Always returns two sections in order: step one for identity and step two for address. A
     * section's details expand only while its status is not OK.
     */
    private fun handleIxrerexFilesModel(data: LCCPDetailsResponse, enabledLoading: Boolean = false) : MutableList<IxrerexDocBodyModel> {
        val mutableList = mutableListOf<IxrerexDocBodyModel>()

        // Only step one receives enabledLoading and validationMap, so it is the only one wired to
        // the user's inputs.
        mutableList.add(
            conformer.createPartOne(
                cashedData = data,
                enabled = enabledLoading,
                textTitle = R.string.kyc_step_one,
                eyeShow = conformer is KycConformerDefaultImplementation,
                changeVisibility = data.documentsVerification.idVerificationStatus() != DocumentStatus.OK,
                status = data.documentsVerification.idVerificationStatus(),
                validators = validationMap
            )
        )

        // Step two is always created disabled, whatever enabledLoading is.
        mutableList.add(
            conformer.createPartTwo(
                cashedData = data,
                enabled = false,
                textTitle = R.string.kyc_step_two,
                eyeShow = conformer is KycConformerDefaultImplementation,
                changeVisibility = data.documentsVerification.addressVerificationStatus() != DocumentStatus.OK,
                status = data.documentsVerification.addressVerificationStatus()
            )
        )

        return mutableList
    }

    /**
     * With no cards, a placeholder carries the "no card" text. Otherwise each card maps to its
     * text, icon and editability by status.
     */
    private fun handleCardsViewModel(data: LCCPDetailsResponse) : CardsViewModel {
        return if (data.cardsWrapperModel.isEmpty()) {
            CardsViewModel(
                showNoItemInList = R.string.kyc_no_card,
                titleTextId = R.string.kyc_methods,
                icon = R.drawable.ic_card
            )
        } else {
            CardsViewModel(
                cards = data.cardsWrapperModel.map {
                    // A null card number becomes an empty string.
                    KycCardModel(
                        number = it.cardNumber ?: "",
                        status = it.kycStatus,
                        weightTextId = when (DocumentStatus.getStatus(it.kycStatus)) {
                            DocumentStatus.OK -> {
                                R.string.kyc_approved
                            }
                            DocumentStatus.PENDING -> {
                                R.string.kyc_pedning
                            }
                            else -> {
                                // Any status other than OK or PENDING, unknown values included,
                                // offers an upload.
                                R.string.kyc_upload
                            }
                        },
                        iconResId = when (DocumentStatus.getStatus(it.kycStatus)) {
                            DocumentStatus.OK -> {
                                R.drawable.ic_kyc_success_icon
                            }
                            DocumentStatus.PENDING -> {
                                R.drawable.ic_kyc_pending_icon
                            }
                            else -> {
                                R.drawable.ic_upload
                            }
                        },
                        cardId = it.cardId,
                        isEditable = when (DocumentStatus.getStatus(it.kycStatus)) {
                            DocumentStatus.OK -> {
                                false
                            }
                            DocumentStatus.PENDING -> {
                                false
                            }
                            else -> {
                                true
                            }
                        }
                    )
                },
                titleTextId = R.string.kyc_methods,
                icon = R.drawable.ic_card
            )
        }
    }


    /**
     * With no date entry, the fallback "01012999" splits into ("01", "01", "2999").
     */
    private fun getDateForTheCall(): (Unit) -> Triple<String, String, String> {
        return {
            val data = validationMap[dateSysname]?.value ?: "01012999"
            Triple(
                fetchDate(DateEnum.Day).invoke(data),
                fetchDate(DateEnum.Month).invoke(data),
                fetchDate(DateEnum.Year).invoke(data)
            )
        }
    }

    /**
     * Returns the matching option's countrySysname, not its sysname. It checks in order: the
     * user's spinner choice, then the prefilled option, then the first option, then an empty
     * string.
     */
    private fun getCountryCode(data: LCCPDetailsResponse?): String {
        return data?.fields?.documentAuthorityCountryCode?.options?.find {
            it.sysname == userInputs[countryDocSysname]
        }?.countrySysname
            ?: data?.fields?.documentAuthorityCountryCode?.options?.find {
                it.sysname == data.fields?.documentAuthorityCountryCode?.preFillValue
            }?.countrySysname
            ?: data?.fields?.documentAuthorityCountryCode?.options?.get(0)?.countrySysname
            ?: ""
    }

    /**
     * Uses the same order as getCountryCode, but returns the option's value.
     */
    private fun getNationalityId(data: LCCPDetailsResponse?): String {
        return data?.fields?.nationalityId?.options?.find {
            it.sysname == userInputs[countryBorn]
        }?.value ?: data?.fields?.nationalityId?.options?.find {
            it.sysname == data.fields?.nationalityId?.preFillValue
        }?.value ?: data?.fields?.nationalityId?.options?.get(0)?.value ?: ""
    }

    /**
     * A server prefill wins over what the user typed, and an empty string results when neither
     * exists.
     */
    private fun getSsn(data: LCCPDetailsResponse?): String {
        return data?.fields?.ssn?.preFillValue ?: (validationMap[ssnSysname]?.value ?: "")
    }


    /**
     * Each error with a key is stored under the result of capitalizeOnlyFirstLetter applied to
     * that key, with the server message as responseError. An existing entry keeps its value; a
     * missing one is created unvalidated with an empty value.
     */
    fun handleErrors(errors: Errors?) {
        errors?.fields?.forEach { errorField ->
            errorField.key?.let { key ->
                val capString = capitalizeOnlyFirstLetter(key) ?: ""
                val model = validationMap[capString]
                val newModel = model?.copy(
                    isValidated = key != genericError,
                    responseError = errorField.message
                )
                    ?: RegisterValidationFields(isValidated = false, value = "", responseError = errorField.message)
                validationMap[capString] = newModel
            }
        }
    }

    /**
     * True only when both the expiration date and the SSN have non-blank prefills. A null response
     * gives false.
     */
    private fun areAllFieldsAlreadySubmitted(data: LCCPDetailsResponse?) : Boolean {
        return !data?.fields?.documentExpirationDate?.preFillValue.isNullOrBlank() &&
                !data?.fields?.ssn?.preFillValue.isNullOrBlank()
    }

    //Constant
    companion object {
        /**
         * These keys index validationMap and userInputs.
         */
        val dateSysname = "DocumentExpirationDate"
        val ssnSysname = "Ssn"
        val countryDocSysname = "DocumentAuthorityCountryCode"
        val countryBorn = "NationalityId"
        val genericError = "GenericError"
    }

    //Enums
    enum class KycDoc {
        IdVerificationStatus
        ,AddressVerificationStatus
        ,SowVerificationStatus
        ,OtherDocsVerificationStatus
        ,CardVerificationStatus
    }

    /**
     * Chooses which slice fetchDate returns.
     */
    enum class DateEnum {
        Day,
        Month,
        Year,
    }

}
