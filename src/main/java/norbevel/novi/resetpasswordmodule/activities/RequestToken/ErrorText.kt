/*
 * Shows the fixed, unlocalised text " ERROR", leading space included, in black with default
 * styling.
 */
package norbevel.novi.resetpasswordmodule.activities.RequestToken

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ErrorText {
    @Composable
    operator fun invoke() {
        Text(" ERROR", color = Color.Black)
    }
}
