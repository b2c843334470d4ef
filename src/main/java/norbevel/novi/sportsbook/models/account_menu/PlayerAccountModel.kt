package norbevel.novi.sportsbook.models.account_menu

/**
 * The expandable sections of one part of the account settings.
 */
data class PlayerAccountModel(
    val sections: List<ExpandCollapseViewWithListOfCheckBoxes> = emptyList()
)
