/*
 * Draws an Icon from the drawable resource id held in image, with an empty contentDescription. The
 * caller chooses which icon shows by the id it passes.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

class PasswordVisibilityIcon(val image: Int) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(
                id = image
            ), contentDescription = ""
        )
    }
}
