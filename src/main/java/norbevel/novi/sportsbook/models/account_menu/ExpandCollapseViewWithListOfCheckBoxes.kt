/*
 * Carries the display state of an expandable section with checkboxes, plus the save button state
 * and the server's reply to a save; the display values below are derived from these fields.
 */
package norbevel.novi.sportsbook.models.account_menu

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ButtonState
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.FlowTriggered

/**
 *  Contain reusable ExpandCollapseView state
 *  ui elements.
 */
data class ExpandCollapseViewWithListOfCheckBoxes(
        val icon: Int? = null,
        val title: Int? = null,
        val titleCollapsingView: Int? = null,
        val isExpand: Boolean = false,
        val flow: FlowTriggered? = null,
        val listOfCheckBoxes: List<ComposeCheckBoxModel> = listOf(),

        // server message
        val serverResponse: Boolean? = null,
        val serverResponseMessage: String? = null,
        val saveButtonState: ButtonState = ButtonState.STATE_DISABLED
){
    /**
     * Gives the empty-string resource once any checkbox is checked, otherwise the not-set
     * resource, so an empty list shows not_set; being lazy, it is evaluated on first read.
     */
    val valueText: Int by lazy {
        if (listOfCheckBoxes.any { it.isChecked })
            R.string.empty
        else R.string.not_set
    }

    val valueTextColor = R.color.colorPrimaryGreyDark
    val valueTextColorExpandView = R.color.colorPrimaryGreyDark700opacity
    val hardCodeServerMessage = R.string.procces_success
    /**
     * Green only when serverResponse is true; both false and null give red.
     */
    val textColor: Int by lazy { if (serverResponse == true) R.color.green_bright else R.color.red }
}
