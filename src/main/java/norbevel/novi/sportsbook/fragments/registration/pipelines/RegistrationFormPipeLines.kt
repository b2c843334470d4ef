package norbevel.novi.sportsbook.fragments.registration.pipelines

import kotlinx.coroutines.flow.MutableSharedFlow

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.fragments.registration.models.AddressVerificationRegister
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelAddressAutoComplete
import norbevel.novi.sportsbook.fragments.registration.view_factory.UpdatedValidationField
import novi.norbevel.library.account.models.RegexValidation
import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * Events every registration form posts, so one item renderer serves all the steps: field
 * values, password text (sysname, text, rules), focus changes (sysname, focused), dropdown
 * choices (sysname, option), address text and chosen suggestions, the links of its texts and
 * the proceed and go-to-login taps.
 */
abstract class RegistrationFormPipeLines : PipelinesConformer {
    val registrationItemUpdate: SingleLiveEvent<UpdatedValidationField> =
        SingleLiveEvent()
    val registrationItemUpdateGender: SingleLiveEvent<UpdatedValidationField> =
        SingleLiveEvent()
    val registrationItemUpdatePassword: MutableSharedFlow<Triple<String, String, List<RegexValidation>>> =
        MutableSharedFlow(extraBufferCapacity = 16)
    val registrationItemUpdateAddress: MutableSharedFlow<Pair<RegistrationInputModelAddressAutoComplete, String>> =
        MutableSharedFlow(extraBufferCapacity = 16)
    val addressAutoCompleteUpdate: SingleLiveEvent<Pair<RegistrationInputModelAddressAutoComplete, AddressVerificationRegister>> =
        SingleLiveEvent()
    val dropDownSelection: SingleLiveEvent<Pair<String, RegisterOptionModel>> =
        SingleLiveEvent()
    val focusState: SingleLiveEvent<Pair<String, Boolean>> =
        SingleLiveEvent()
    val clickableTerms: SingleLiveEvent<ClickableTerms> =
        SingleLiveEvent()
    val clickableSysnameSpan: SingleLiveEvent<String> =
        SingleLiveEvent()
    val goToLoginEvent: SingleLiveEvent<Boolean> =
        SingleLiveEvent()
    val registrationProceed: SingleLiveEvent<Boolean> =
        SingleLiveEvent()
}
