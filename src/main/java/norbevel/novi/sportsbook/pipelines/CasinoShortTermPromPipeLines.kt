/*
 * Exposes two SingleLiveEvent fields, and both carry an action button offer: one is for the
 * promotion action and one is for the tnCS action button.
 */
package norbevel.novi.sportsbook.pipelines

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.models.casino.models.ActionButtonOffer

class CasinoShortTermPromPipeLines : PipelinesConformer {

    val selectedPromotionΑction: SingleLiveEvent<ActionButtonOffer> =
        SingleLiveEvent()

    val tnCSActionButton: SingleLiveEvent<ActionButtonOffer> =
        SingleLiveEvent()
}
