/*
 * Shows a registration address-extra model's hint string as grey, 14 sp, normal-weight Compose
 * text in the shared openSansFamily font. The model is passed to the constructor, and the instance
 * is then called like a function from inside a composable.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputAddressExtraModel
import norbevel.novi.shared_module.extensions.openSansFamily

internal class RegistrationInputHint(private val item: RegistrationInputAddressExtraModel) {
    @Composable
    operator fun invoke() {
        // The hint is drawn from whatever the model's hint holds at composition, and fillMaxSize
        // lets it take all the space its parent offers.
        Text(
            item.hint,
            modifier = Modifier
                .fillMaxSize(),
            color = colorResource(R.color.colorPrimaryGreyDarkOpaque),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSansFamily
        )
    }
}
