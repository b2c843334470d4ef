package norbevel.novi.sportsbook.fragments.registration.pipelines

import norbevel.novi.compose_arch_module.utils.SingleLiveEvent

/**
 * Events of registration step three. Besides the form events, spanClick carries a tapped link
 * text with the sysname of its box, and registrationItemBonusData the offers answers: an
 * UpdatedAgr for the offers box itself, or a Pair of the offers box state and a BonusOptions
 * channel for one channel box.
 */
class RegistrationStepThreePipeLines : RegistrationFormPipeLines() {
    val spanClick: SingleLiveEvent<Pair<String, String>> = SingleLiveEvent()
    val registrationItemBonusData: SingleLiveEvent<Any> = SingleLiveEvent()
}
