package norbevel.novi.sportsbook.compose_pipelines

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory

/**
 * Events of the account details screens: a button of a responsible-gambling flow (time-out,
 * self-exclusion, closure, ...) was tapped, with the kind of tap.
 */
class DetailsAccountPipelines : PipelinesConformer {

    val buttonClicked: SingleLiveEvent<Pair<DetailsAccountDataFactory.FlowTriggered, DetailsAccountDataFactory.ButtonClicked>> =
        SingleLiveEvent()
}
