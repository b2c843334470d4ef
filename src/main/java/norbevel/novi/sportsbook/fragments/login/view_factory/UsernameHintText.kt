/*
 * Shows the username field's placeholder from the model's hint resource id, styled in 14sp regular
 * Open Sans with an opaque dark grey colour.
 */
package norbevel.novi.sportsbook.fragments.login.view_factory

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.login.viewitem.UserNameInputModel
import norbevel.novi.shared_module.extensions.openSansFamily

class UsernameHintText(private val item: UserNameInputModel) {
    @Composable
    fun Content() {
        // stringResource looks the id up while composing, so it must name an existing string;
        // fillMaxSize stretches the text over whatever space the placeholder slot offers.
        Text(
            text = stringResource(id = item.hint),
            modifier = Modifier.fillMaxSize(),
            color = colorResource(id = R.color.colorPrimaryGreyDarkOpaque),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSansFamily,
        )
    }
}
