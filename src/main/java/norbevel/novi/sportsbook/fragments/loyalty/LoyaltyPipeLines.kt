package norbevel.novi.sportsbook.fragments.loyalty

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent

/**
 * Events of the loyalty page: a tap on its button (join while not opted in, otherwise play),
 * carrying the button's action link, and a tapped link with whether it opens inside the app.
 */
class LoyaltyPipeLines : PipelinesConformer {

    val buttonAction: SingleLiveEvent<String?> = SingleLiveEvent()

    val onUrlClick: SingleLiveEvent<Pair<Boolean, String>> = SingleLiveEvent()
}
