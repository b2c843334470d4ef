/*
 * Draws the label inside the reset button: a small white spinner while the button model reports
 * loading, otherwise the model's title string in bold white 13sp Open Sans. The class is itself a
 * composable function value taking a RowScope, so the factory builds it with a model and calls
 * invoke(this) inside a Button content block.
 */
package norbevel.novi.resetpasswordmodule.activities.ResetPassword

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

import norbevel.novi.reset_password.R
import norbevel.novi.resetpasswordmodule.activities.models.ResetButtonModel
import norbevel.novi.shared_module.extensions.openSansFamily

class ButtonLayoutLabel(
    private val buttonModel: ResetButtonModel
) : @Composable() ((RowScope) -> Unit) {

    /**
     * The scope parameter is not used; it only exists to match the function type the class
     * implements.
     */
    @Composable
    override fun invoke(scope : RowScope) {
        // The branch is chosen anew on each composition from isLoading.value, so spinner and title
        // never appear together.
        if (buttonModel.isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(20.dp),
                color = colorResource(id = R.color.white),
                strokeWidth = 2.dp
            )
        } else {
            // titleRes is a string resource id, resolved against the current configuration.
            val title = stringResource(id = buttonModel.titleRes)
            Text(
                text = title,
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
