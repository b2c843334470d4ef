/*
 * Declares the two-step KYC document form. createPartOne and createPartTwo each build the body
 * model of a step from cached LCCP details, a document status, a title resource and display flags.
 * The other three methods feed user input into a validation map keyed by field name.
 */
package norbevel.novi.sportsbook.utils.delegates.kyc

import norbevel.novi.sportsbook.models.account_menu.RegisterValidationFields
import norbevel.novi.sportsbook.models.account_menu.kyc.IxrerexDocBodyModel
import novi.norbevel.library.account.models.DocumentStatus
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.RegexValidation
import java.util.HashMap

/**
 * The country's KYC form: the identity step (part one) and the address step (part two), and how
 * the entered values are kept and validated.
 */
interface KycConformer {

    /**
     * Only part one takes the validators map; part two is built without it.
     */
    fun createPartOne(
        cashedData: LCCPDetailsResponse,
        enabled: Boolean,
        textTitle: Int,
        eyeShow: Boolean,
        changeVisibility: Boolean,
        status: DocumentStatus,
        validators: HashMap<String, RegisterValidationFields>
    ): IxrerexDocBodyModel

    fun createPartTwo(
        cashedData: LCCPDetailsResponse,
        enabled: Boolean,
        textTitle: Int,
        eyeShow: Boolean,
        changeVisibility: Boolean,
        status: DocumentStatus
    ): IxrerexDocBodyModel

    fun updateCheckBoxValue(value: Boolean, validationMap: HashMap<String, RegisterValidationFields>)

    fun updateValues(value: Pair<String, String>, validationMap: HashMap<String, RegisterValidationFields>)

    /**
     * The triple carries two strings and the regex rules to check against.
     */
    fun triggerValidation(
        triple: Triple<String, String, List<RegexValidation>>,
        validationMap: HashMap<String, RegisterValidationFields>
    )
}
