package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCell
import novi.bluebrown.library.account.models.RebetModel
import novi.bluebrown.library.sportsbook.external.SportBookUtils
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel

/** Whether the open bet is a combo of bet builders (see [IsBetBuilderComboPredicate]). */
internal fun OpenBetItem.isBetBuilderCombo(): Boolean = IsBetBuilderComboPredicate(this)

/**
 * The rebet data of the open bet (see [RebetInfoMapper]); a bet without definitions offers no
 * definition to rebet.
 */
internal fun OpenBetItem.toRebetModel(): RebetModel =
    RebetInfoMapper(this) ?: RebetModel(useFake = false, id = id, betOfferDefinitionCount = 0)

/** The wait before a delayed cash out can be asked again, in milliseconds. */
internal val OpenBetsModel.cashoutRetryDelay: Long?
    get() = SportBookUtils.getTimeAsLong(openBets?.delayedCashoutRetryDelay.orEmpty())

/** Whether the bet of the cell is one of these collapsed bet ids. */
internal fun List<Int>.isInCollapsed(cellAndItems: Pair<OpenBetsCell, List<Any>>): Boolean =
    cellAndItems.first.openBetKey in this
