/*
 * Holds an optional resource id for the message on an inbox screen with no promotions.
 */
package norbevel.novi.sportsbook.ui.viewmodels.inbox

class InboxNoPromosViewModel(
    val messageRes: Int? = null
)
