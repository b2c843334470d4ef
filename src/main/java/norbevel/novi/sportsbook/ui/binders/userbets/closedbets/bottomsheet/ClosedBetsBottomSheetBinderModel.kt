package norbevel.novi.sportsbook.ui.binders.userbets.closedbets.bottomsheet

/**
 * One row of the info sheet of a closed bet. A feature row (boost, stop loss, insurance) has an
 * icon, a title and an optional subtitle; a partial cash-out row has a caption and its value.
 * Every field is a resource id or text and may be null when the row does not use it.
 */
data class ClosedBetsBottomSheetBinderModel(
    val leftIconResourceId: Int? = null,
    val titleResourceId: Int? = null,
    val subtitleResourceId: Int? = null,
    val captionRes: Int? = null,
    val text: String? = null
)
