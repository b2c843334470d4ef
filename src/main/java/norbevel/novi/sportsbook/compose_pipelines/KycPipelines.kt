package norbevel.novi.sportsbook.compose_pipelines

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import novi.norbevel.library.account.models.DocumentStatus
import novi.norbevel.library.account.models.RegexValidation
import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * Events of the KYC screen, posted by its views and handled by KycViewModel.
 */
class KycPipelines : PipelinesConformer {

    /** The header link (verification help) was tapped. */
    val headerLinkClicked: SingleLiveEvent<Unit> = SingleLiveEvent()

    /** A document card was tapped, with its current status. */
    val ixrerexDocClicked: SingleLiveEvent<Pair<KycDataFactory.KycDoc, DocumentStatus?>> = SingleLiveEvent()

    /** A payment card was tapped: its id (null when unknown) and its position. */
    val ixrerexCardClicked: SingleLiveEvent<Pair<Int?, Int>> = SingleLiveEvent()

    /** A spinner option was picked: the field sysname and the option. */
    val sysnameOptionModelSelect: SingleLiveEvent<Pair<String, RegisterOptionModel>> = SingleLiveEvent()

    /** A field to validate: sysname, value and the field's validation rules. */
    val kycGrItemUpdate: SingleLiveEvent<Triple<String, String, List<RegexValidation>>> = SingleLiveEvent()

    /** The "no expiration date" box was toggled. */
    val checkBoxClicked: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /** A field value changed without validation: sysname and value. */
    val onlyUpdateValue: SingleLiveEvent<Pair<String, String>> = SingleLiveEvent()

    /** The error text under the submit button (contact support) was tapped. */
    val errorMessageBelowButtonClicked: SingleLiveEvent<Unit> = SingleLiveEvent()
}
