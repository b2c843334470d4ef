/*
 * Draws what sits inside a login button's row: a small white spinner while the supplied
 * ButtonModelLogin reports loading, otherwise a bold white login label in the shared Open Sans
 * family.
 */
package norbevel.novi.sportsbook.fragments.login.view_factory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.shared_module.extensions.openSansFamily

class ButtonLayoutLoginContent(private val buttonModelLogin: ButtonModelLogin) {

    @Composable
    fun RowScope.Content() {
        // Only one of the two children is emitted, so the spinner takes the label's place rather
        // than drawing over it.
        if (buttonModelLogin.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = colorResource(id = R.color.white),
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = stringResource(id = R.string.login),
                style = TextStyle(
                    color = colorResource(id = R.color.white),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = openSansFamily
                )
            )
        }
    }
}
