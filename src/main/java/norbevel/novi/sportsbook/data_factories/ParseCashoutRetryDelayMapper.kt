/*
 * Unpacks the open-bets response into three parts: the delayed cash-out retry delay, a lazy
 * sequence of bet items, and the unchanged live-data map. The map is carried along so later steps
 * can look up live data for each bet context.
 */
package norbevel.novi.sportsbook.data_factories

import novi.bluebrown.library.sportsbook.external.SportBookUtils
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsLiveDataModel
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel

internal object ParseCashoutRetryDelayMapper : (Pair<OpenBetsModel, MutableMap<Int, OpenBetsLiveDataModel>>) -> Triple<Long?, Sequence<OpenBetItem>, MutableMap<Int, OpenBetsLiveDataModel>> {
    override fun invoke(model: Pair<OpenBetsModel, MutableMap<Int, OpenBetsLiveDataModel>>): Triple<Long?, Sequence<OpenBetItem>, MutableMap<Int, OpenBetsLiveDataModel>> {
        val (bets: OpenBetsModel, liveDataMap: MutableMap<Int, OpenBetsLiveDataModel>) = model
        // A missing delay is passed to getTimeAsLong as an empty string rather than as null.
        val cashoutRetryDelay = SportBookUtils.getTimeAsLong(bets.openBets?.delayedCashoutRetryDelay.orEmpty())
        // A null openBets or a null item list gives an empty sequence.
        val betItems = bets.openBets?.items?.asSequence().orEmpty()

        return Triple(cashoutRetryDelay, betItems, liveDataMap)
    }
}
