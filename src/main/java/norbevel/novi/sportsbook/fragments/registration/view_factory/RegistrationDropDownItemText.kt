/*
 * Draws a registration dropdown option as its caption in the primary dark colour at 14sp. invoke
 * is handed the RowScope of the menu item it is drawn into.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.sportsbook.R
import norbevel.novi.shared_module.extensions.openSansFamily

import novi.norbevel.library.account.models.RegisterOptionModel

internal class DropDownItemText(val item: RegisterOptionModel) {
    @Composable
    operator fun invoke(dropdownMenuItem: RowScope) {
        Text(
            text = item.caption,
            color = colorResource(id = R.color.colorPrimaryDark),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = openSansFamily
        )
    }
}
