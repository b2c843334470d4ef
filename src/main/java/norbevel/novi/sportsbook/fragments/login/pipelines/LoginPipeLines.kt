package norbevel.novi.sportsbook.fragments.login.pipelines

import kotlinx.coroutines.flow.MutableSharedFlow

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent

/**
 * Events of the login screen: the text of both fields, the login tap, the two check boxes
 * (checked flag and the box's sysname), the forgot-password and register taps, and back.
 */
class LoginPipeLines : PipelinesConformer {

    val username: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 16)

    val password: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 16)

    val buttonLoginAction: SingleLiveEvent<Boolean> = SingleLiveEvent()

    val preLoginActions: SingleLiveEvent<Pair<Boolean, String>> = SingleLiveEvent()

    val extraActions: SingleLiveEvent<ExtraLoginActions> = SingleLiveEvent()

    val backAction: SingleLiveEvent<Boolean> = SingleLiveEvent()
}
