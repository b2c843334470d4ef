/*
 * Icon button that flips a caller-owned Boolean state on each tap; whoever holds that state reads
 * it elsewhere to decide how the password is shown.
 */
package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource

import norbevel.novi.reset_password.R

class PasswordVisibilityButton(
    private val passwordVisible : MutableState<Boolean>
) : @Composable() (() -> Unit) {

    @Composable
    override fun invoke() {

        val image: Int = if (passwordVisible.value) {
            R.drawable.eye_icon
        } else {
            R.drawable.eye_icon
        }

        // The click lambda is remembered with the state object as key, so the same lambda is
        // reused across recompositions until a different MutableState is passed in.
        val onClick = remember(passwordVisible) {
            {
                passwordVisible.value = !passwordVisible.value
            }
        }
        IconButton(
            onClick = onClick
        ) {
            Icon(
                painter = painterResource(id = image),
                contentDescription = ""
            )
        }
    }
}
