package norbevel.novi.sportsbook.models.account_menu

/**
 * The expandable sections of one part of the responsible gambling settings.
 */
data class ResponsibleGabling(
    val sections: List<ExpandCollapseViewWithListOfCheckBoxes> = emptyList()
)
