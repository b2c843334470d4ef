package norbevel.novi.betrequestmodule.ui.activities.betrequest

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.flow.MutableSharedFlow

import norbevel.novi.betrequestmodule.ui.models.BetRequestMatchModel
import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent

/**
 * Events of the bet-request sheet: the match it was opened for, the typed request text and the
 * send tap.
 */
class BetRequestPipelines : PipelinesConformer {

    val selectedMatch: MutableLiveData<BetRequestMatchModel?> = MutableLiveData()

    val requestStream: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 16)

    val sendTapped: SingleLiveEvent<Unit> = SingleLiveEvent()
}
