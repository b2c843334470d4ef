/*
 * Exposes the road map's events as SingleLiveEvent fields: a String for openGameLiveData, a
 * Boolean for loadPrevious, and the CasinoRoadMapItem chosen for learnMore.
 */
package norbevel.novi.sportsbook.pipelines

import norbevel.novi.compose_arch_module.PipelinesConformer
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.models.casino.models.CasinoRoadMapItem

class CasinoRoadMapPipeLines : PipelinesConformer {

    val openGameLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    val loadPrevious: SingleLiveEvent<Boolean> = SingleLiveEvent()

    val learnMore: SingleLiveEvent<CasinoRoadMapItem> = SingleLiveEvent()
}
