package norbevel.novi.sportsbook.models.casino.models

/**
 * A button of a casino promotion: the action it runs and the link it opens.
 */
data class ActionButtonOffer(
    val actionName: String?,
    val actionLink: String?
)
