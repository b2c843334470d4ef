/*
 * Paints a single drawable, given by its resource id, as a Material icon; the password visibility
 * button uses it.
 */
package norbevel.novi.sportsbook.fragments.login.view_factory

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

class VisibilityIcon(private val image: Int) {
    @Composable
    fun Content() {
        Icon(
            painter = painterResource(id = image),
            contentDescription = ""
        )
    }
}
