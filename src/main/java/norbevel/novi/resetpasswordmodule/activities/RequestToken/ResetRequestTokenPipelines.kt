package norbevel.novi.resetpasswordmodule.activities.RequestToken

import kotlinx.coroutines.flow.MutableSharedFlow

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent

/**
 * Events of the forgot-password screen: the text of its three fields, the send tap, and the close
 * and contact-support taps.
 */
class ResetRequestTokenPipelines : PipelinesConformer {

    val emailStream: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 16)

    val phoneCodeStream: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 16)

    val mobileStream: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 16)

    val sendTapped: SingleLiveEvent<Unit> = SingleLiveEvent()

    val finishTapped: SingleLiveEvent<Unit> = SingleLiveEvent()

    val contactCSTapped: SingleLiveEvent<Unit> = SingleLiveEvent()
}
