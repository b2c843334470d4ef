/*
 * This click callback flips passwordVisible, and composables reading that state recompose with the
 * opposite visibility.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.MutableState

internal class PasswordVisibilityToggle(val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
