package norbevel.novi.sportsbook.models.userbets.openbets

import norbevel.novi.sportsbook.models.userbets.BetBottomInfoBinderModel

/**
 * The rows of one open bet in the open bets list: its collapsed header, its bet rows, its cash out
 * row and its bottom info.
 */
data class OpenBetsCell(
    val openBetKey: Int,
    var header: OpenBetCollapsedBinderModel? = null,
    var betDefinitions: MutableList<OpenBetsDefinitionConformer>? = null,
    var cashOutCell: OpenBetsCashoutButtonBinderModel? = null,
    var bottomInfo: BetBottomInfoBinderModel? = null
)
