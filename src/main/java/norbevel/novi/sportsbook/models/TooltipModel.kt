package norbevel.novi.sportsbook.models

/**
 * The bet context information of the event with this bet context id, shown as its tooltip.
 */
data class TooltipModel(val id: Int?, val infos: List<String>)
