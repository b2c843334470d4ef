package norbevel.novi.sportsbook.models.live_page.openbets

import norbevel.novi.sportsbook.models.userbets.openbets.BetBuilderCombo
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCashoutButtonBinderModel
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsDefinitionConformer
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItem

/**
 * The rows of one open bet on an event page, filled step by step as the bet is built: its header,
 * accumulator or bet builder header, bet builders of a combo, bet rows, info and cash out rows.
 */
class EventOpenBetsCell(
    var headerRowModel: Any? = null,
    val openBetKey: Int
) {
    constructor(openBetItem: OpenBetItem) : this(openBetKey = openBetItem.id)

    val headerCell: Any? get() = headerRowModel
    var accumulatorCell: EventAccumulatorBinderModel? = null
    var betBuilderCell: EventBetBuilderBinderModel? = null
    var betBuilderComboData: List<BetBuilderCombo>? = null
    var comboBetDefinitions: MutableList<OpenBetsDefinitionConformer>? = null
    var betDefinitions: MutableList<OpenBetsDefinitionConformer>? = null
    var betDefinitionsModel: EventBetInfoBinderModel? = null
    var betInfoRow: EventOpenBetsBetInfoModel? = null
    val betInfoCell: EventOpenBetsBetInfoModel? get() = betInfoRow
    var cashOutCell: OpenBetsCashoutButtonBinderModel? = null
    var partialCashOutCell: Any? = null
}
