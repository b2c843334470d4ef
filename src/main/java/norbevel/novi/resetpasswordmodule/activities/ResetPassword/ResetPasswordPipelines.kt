package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import kotlinx.coroutines.flow.MutableSharedFlow

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent

/**
 * Events of the reset-password screen. emailStream carries the text typed into the new-password
 * field (only non-blank text is sent); finishTapped is posted by both the close button and the
 * reset button.
 */
class ResetPasswordPipelines : PipelinesConformer {

    val finishTapped: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Replays nothing: the pipelines outlive the screen, and a new screen must not receive the
     * password typed on an earlier one.
     */
    val emailStream: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 16)
}
