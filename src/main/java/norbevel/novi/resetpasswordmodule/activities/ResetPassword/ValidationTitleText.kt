/*
 * Renders the heading for the password field: the model's title resource in bold 12sp dark grey,
 * followed by a grey caption when the model has one. It is a no-argument composable value bound to
 * one PasswordInputModel.
 */
package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.reset_password.R
import norbevel.novi.resetpasswordmodule.activities.models.PasswordInputModel
import norbevel.novi.shared_module.extensions.openSansFamily

class ValidationTitleText(
    private val model: PasswordInputModel
) : @Composable() (() -> Unit)  {

    @Composable
    override fun invoke() {
        // A null titleResID falls back to R.string.empty, so the title Text is still emitted and
        // the layout keeps its 4dp end padding.
        val title = stringResource(id = model.titleResID ?: R.string.empty)
        Text(
            text = title,
            modifier = Modifier
                .wrapContentWidth()
                .padding(end = 4.dp),
            color = colorResource(id = R.color.colorPrimaryGreyDark),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = openSansFamily
        )

        // The caption is added only when additionalCaption is non-null. Both Texts are emitted
        // without a container of their own, so the caller's layout decides whether they sit side
        // by side or stacked.
        model.additionalCaption?.let {
            Text(
                text = it,
                modifier = Modifier.wrapContentWidth(),
                color = Color.Gray,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = openSansFamily
            )
        }
    }
}
