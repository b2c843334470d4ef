/*
 * Adapts the factory's TopCloseButton to the RowScope content lambda type an app bar slot takes;
 * the scope argument is ignored.
 */
package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class TopCloseButtonContent(
    private val factory: ResetPasswordViewFactory
): @Composable() ((RowScope) -> Unit) {

    @Composable
    override fun invoke(scope: RowScope) {
        factory.TopCloseButton()
    }
}
