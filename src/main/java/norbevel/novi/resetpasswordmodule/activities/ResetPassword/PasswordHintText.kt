/*
 * Renders a password input model's hint as the placeholder text of the password field, in 14sp
 * regular Open Sans with a dark grey colour resource. It is a no-argument composable value that
 * the factory builds with the model and calls at once inside the placeholder slot.
 */
package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.reset_password.R
import norbevel.novi.resetpasswordmodule.activities.models.PasswordInputModel
import norbevel.novi.shared_module.extensions.openSansFamily

class PasswordHintText(
    private val item: PasswordInputModel
) : @Composable() (() -> Unit) {

    @Composable
    override fun invoke() {
        // item.hint is shown as given, with no resource lookup, and fills the whole placeholder
        // area.
        Text(
            text = item.hint,
            modifier = Modifier.fillMaxSize(),
            color = colorResource(id = R.color.colorPrimaryGreyDarkOpaque),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSansFamily
        )
    }
}
