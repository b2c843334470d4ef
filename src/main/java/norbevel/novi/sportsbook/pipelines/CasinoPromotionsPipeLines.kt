/*
 * Exposes the promotions events as SingleLiveEvent fields: a selected sysname String, a chosen
 * action button offer, and a URL click carried as a Boolean paired with a String.
 */
package norbevel.novi.sportsbook.pipelines

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.models.casino.models.ActionButtonOffer

class CasinoPromotionsPipeLines : PipelinesConformer {

    val selectedSysname: SingleLiveEvent<String> = SingleLiveEvent()

    val selectedPromotionΑction: SingleLiveEvent<ActionButtonOffer> =
        SingleLiveEvent()

    val onUrlClick: SingleLiveEvent<Pair<Boolean, String>> =
        SingleLiveEvent()

}
