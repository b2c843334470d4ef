/*
 * Exposes the daily offer's events as SingleLiveEvent fields: a selected banner action value, and
 * a URL click carried as a Boolean paired with a String.
 */
package norbevel.novi.sportsbook.pipelines

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues

class CasinoDailyOfferPipeLines : PipelinesConformer {

    val selectedPromotionΑction: SingleLiveEvent<BannerActionsValues> =
        SingleLiveEvent()

    val onUrlClick: SingleLiveEvent<Pair<Boolean, String>> =
        SingleLiveEvent()
}
