/*
 * Draws the contact-support button label in the same bold 13 sp dark-grey Open Sans style as the
 * close label. Because the invoke operator extends RowScope, ContactSupportButtonText() can be
 * called only inside a Row-scoped lambda, such as a button's content.
 */
package norbevel.novi.resetpasswordmodule.activities.RequestToken

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.reset_password.R
import norbevel.novi.shared_module.extensions.openSansFamily

object ContactSupportButtonText {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            stringResource(id = R.string.contact_support_reset_pass),
            style = TextStyle(
                color = colorResource(id = R.color.colorPrimaryGreyDark),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = openSansFamily
            )
        )
    }
}
