/*
 * Draws the withdrawal cancellation content that both cancel-withdraw view factories share: the
 * sheet passes a close caption and the page passes none. Every user action is turned into a post
 * on a pipelines stream: checkBoxClick with a withdrawal id from WithdrawalRow, cancelButton from
 * the cancel button, and continueToDepositButton from the optional second button. Nothing is kept
 * locally. The selection, the message, the cancel button's enabled state, colours and amount all
 * come from the model, so the screen changes only when new values are written there.
 */
package norbevel.novi.sportsbook.ui.view_factory.cancelWithdraw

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.shared_module.extensions.openSansFamily
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.compose_pipelines.cancelWithdraw.CancelWithdrawAccountBottomSheetPipelines
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.CancelWithdrawAccountBottomSheetViewFactoryModel
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.WithdrawListItemBottomSheet

/**
 * The pending withdrawals with a radio button each (picking one posts its id), the answer to the
 * last cancellation, and the cancel button styled by the model (enabled once a withdrawal is
 * picked). closeCaption, when given, adds a second button that posts continueToDepositButton.
 */
@Composable
internal fun PendingWithdrawals(
    model: CancelWithdrawAccountBottomSheetViewFactoryModel,
    pipelines: CancelWithdrawAccountBottomSheetPipelines,
    closeCaption: Int?
) {
    // A null list is treated as empty, which shows the title and buttons with no rows.
    val withdrawals = model.listOfWithdrawsBottomSheet.value.orEmpty()
    Column(modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
        Text(
            text = stringResource(id = R.string.account_menu_quick_withdrawal_cancellation),
            fontFamily = openSansFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
        // weight with fill set to false lets the list take only the space its rows need but shrink
        // when space runs out. A long list then scrolls while the message and buttons below stay
        // on screen.
        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
            // Only withdrawals with areButtonsVisible are listed. The rest stay in the model but
            // get no row and cannot be picked.
            items(items = withdrawals.filter { it.areButtonsVisible }) { item -> WithdrawalRow(item, pipelines) }
        }
        // The message is a text paired with an error flag. It is drawn red when the flag is set
        // and green otherwise, and nothing is drawn while the value is null.
        model.errorMessage.value?.let { message ->
            val (text, isError) = message
            Text(
                text = text,
                color = if (isError) Color.Red else Color(0xFF2E7D32),
                fontFamily = openSansFamily,
                fontSize = 12.sp,
                modifier = Modifier.padding(vertical = 8.dp)
            )
        }
        // The cancel button's enabled state, background and text colour are all read from
        // buttonsConformer. Its colour values are used as colour resource ids.
        val buttons = model.buttonsConformer
        // The click posts Unit only. It sends no withdrawal id, so the receiver must already know
        // the picked withdrawal from the earlier checkBoxClick posts.
        Button(
            onClick = { pipelines.cancelButton.postValue(Unit) },
            enabled = buttons.buttonCancelEnabled.value,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = buttons.backgroundColorForCancelButton.value)
            ),
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        ) {
            val amount = buttons.textForCancelButton.value
            // listOfNotNull drops a null amount, so the label is the cancel string alone. With an
            // amount of "20.00" it reads "Cancel 20.00" when the string resolves to "Cancel".
            Text(
                text = listOfNotNull(stringResource(id = R.string.cancel), amount).joinToString(" "),
                color = colorResource(id = buttons.textColorForCancelButton.value),
                fontFamily = openSansFamily
            )
        }
        // Without a caption the second button is not composed at all. With one, its label is that
        // string resource.
        closeCaption?.let {
            Button(
                onClick = { pipelines.continueToDepositButton.postValue(Unit) },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
            ) {
                Text(text = stringResource(id = it), fontFamily = openSansFamily)
            }
        }
    }
}

/**
 * Draws one withdrawal: a radio button, the method icon on its background colour, and the amount
 * over the date. Tapping the row or the radio posts the withdrawal's id.
 */
@Composable
private fun WithdrawalRow(
    item: WithdrawListItemBottomSheet,
    pipelines: CancelWithdrawAccountBottomSheetPipelines
) {
    // Only the first component of resIcons is used, as the drawable id of the icon.
    val (icon) = item.resIcons
    // The whole row is clickable as well as the radio, so a tap anywhere picks the withdrawal.
    // Both are disabled once it is cancelled, so a cancelled withdrawal cannot be picked again.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !item.isCancelled.value) { pipelines.checkBoxClick.postValue(item.id) }
            .padding(vertical = 8.dp)
    ) {
        // The checked state comes from the model and is not toggled here. It changes only after
        // the posted id updates isChecked.
        RadioButton(
            selected = item.isChecked.value,
            enabled = !item.isCancelled.value,
            onClick = { pipelines.checkBoxClick.postValue(item.id) }
        )
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .background(colorResource(id = item.logoBackgroundColor.value))
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The text column takes the width left after the radio, icon and spacer. A missing amount
        // or date shows as empty text.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.amount.orEmpty(),
                fontFamily = openSansFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
            Text(text = item.date.orEmpty(), fontFamily = openSansFamily, fontSize = 12.sp)
        }
    }
}
