package norbevel.novi.sportsbook.compose_pipelines.cancelWithdraw

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent

/**
 * Events of the cancel-withdrawal sheet: a pending withdrawal was picked (its id), cancel was
 * tapped, or the user chose to go on to deposit.
 */
class CancelWithdrawAccountBottomSheetPipelines : PipelinesConformer {

    val checkBoxClick: SingleLiveEvent<Int> = SingleLiveEvent()

    val cancelButton: SingleLiveEvent<Unit> = SingleLiveEvent()

    val continueToDepositButton: SingleLiveEvent<Unit> = SingleLiveEvent()
}
