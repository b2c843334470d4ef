/*
 * Draws one section from the data it is given. The only local state is whether the section is
 * open. The header row is always drawn and toggles that state. The body (options, server message
 * and Save) is drawn only while the section is open. The checkboxes only display values, and the
 * button's state and the server message come from the section, so they change only when the caller
 * passes a new section.
 */
package norbevel.novi.sportsbook.ui.view_factory.detailsAccountViews

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory
import norbevel.novi.sportsbook.models.account_menu.ExpandCollapseViewWithListOfCheckBoxes
import norbevel.novi.sportsbook.ui.view_factory.composables.TextNormal

import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * One expandable section of the responsible gambling screen: its icon, title and current value;
 * expanded, its options, the server's answer to the last save and a Save button. Save reports
 * (flow, Save, the section's collapsing title) to updatePlayer, which asks for confirmation first.
 */
@Composable
internal fun ExpandCollapseSection(
    section: ExpandCollapseViewWithListOfCheckBoxes,
    updatePlayer: (
        Triple<DetailsAccountDataFactory.FlowTriggered, DetailsAccountDataFactory.ButtonClicked, Int?>
    ) -> Unit
) {
    // Keyed on section: when a section that is not equal to the previous one arrives, the open
    // state starts again from its isExpand. An equal section keeps the user's last toggle.
    var expanded by remember(section) { mutableStateOf(section.isExpand) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .background(Color.White)
    ) {
        // The whole header row is the tap target. Tapping it again closes the section, and the
        // value colour below follows the change.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .padding(12.dp)
        ) {
            // With no icon, neither the image nor its 8dp gap is drawn, so the title starts at the
            // row's padding.
            section.icon?.let {
                Image(painter = painterResource(id = it), contentDescription = null, modifier = Modifier.size(20.dp))
                Spacer(modifier = Modifier.width(8.dp))
            }
            // weight(1f) lets the title take all the width left over, which pushes the value text
            // to the row's end. A null title shows as empty text.
            Text(
                text = section.title?.let { stringResource(id = it) }.orEmpty(),
                fontFamily = openSansFamily,
                fontSize = 14.sp,
                modifier = Modifier.weight(1f)
            )
            // The value uses valueTextColorExpandView while the section is open and valueTextColor
            // while it is closed.
            TextNormal(
                textRef = stringResource(id = section.valueText),
                textFontSize = 12,
                textColor = if (expanded) section.valueTextColorExpandView else section.valueTextColor
            )
        }
        // Returning from the Column's lambda ends it here, so a closed section shows only its
        // header row.
        if (!expanded) return@Column

        section.titleCollapsingView?.let {
            Text(
                text = stringResource(id = it),
                fontFamily = openSansFamily,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 12.dp)
            )
        }
        section.listOfCheckBoxes.forEach { option ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(horizontal = 4.dp)
            ) {
                // A null onCheckedChange makes the checkbox display-only: it shows
                // option.isChecked and ignores taps.
                Checkbox(checked = option.isChecked, onCheckedChange = null)
                option.caption?.let { TextNormal(textRef = stringResource(id = it), textFontSize = 12, textColor = section.valueTextColor) }
            }
        }
        // serverResponse only decides whether a message is shown. The text is
        // serverResponseMessage, or the hardCodeServerMessage string resource when that is null.
        section.serverResponse?.let {
            Text(
                text = section.serverResponseMessage ?: stringResource(id = section.hardCodeServerMessage),
                color = colorResource(id = section.textColor),
                fontFamily = openSansFamily,
                fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
            )
        }
        // Enabled only in STATE_ENABLED; any other state, loading included, disables the button. A
        // section without a flow reports FlowTriggered.Unknown.
        Button(
            enabled = section.saveButtonState == DetailsAccountDataFactory.ButtonState.STATE_ENABLED,
            onClick = {
                updatePlayer(
                    Triple(
                        section.flow ?: DetailsAccountDataFactory.FlowTriggered.Unknown,
                        DetailsAccountDataFactory.ButtonClicked.Save,
                        section.titleCollapsingView
                    )
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            // While a save is in progress, a small spinner replaces the label, inside the same
            // disabled button.
            if (section.saveButtonState == DetailsAccountDataFactory.ButtonState.STATE_LOADING) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
            } else {
                // The label is the platform's OK string.
                Text(text = stringResource(id = android.R.string.ok), fontFamily = openSansFamily)
            }
        }
    }
}
