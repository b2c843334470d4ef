/*
 * Icon button that flips a shared password-visibility flag on each tap, drawing its icon through
 * VisibilityIcon.
 */
package norbevel.novi.sportsbook.fragments.login.view_factory

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import norbevel.novi.sportsbook.R

class PasswordVisibilityButton(private val passwordVisible: MutableState<Boolean>) {

    @Composable
    fun Content() {

        val isPasswordVisible = passwordVisible.value
        val image = if (isPasswordVisible) {
            R.drawable.eye_icon
        } else {
            R.drawable.eye_icon
        }
        // Keyed on the state object, so the same toggle instance is reused across recompositions
        // and is rebuilt only when a different MutableState is passed in.
        val onClick = remember(passwordVisible) {
            PasswordVisibilityToggle(passwordVisible)
        }

        IconButton(
            onClick = onClick,
            content = {
                VisibilityIcon(image = image).Content()
            }
        )
    }
}
