/*
 * Draws one row of the address suggestion menu. An ordinary suggestion shows its address, city,
 * postcode and country joined by commas, while the manual-entry option is drawn by
 * SpannableTextAddressManual in its place.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.sportsbook.fragments.registration.models.AddressVerificationRegister
import norbevel.novi.shared_module.extensions.openSansFamily

class AddressOptionItem(private val selectionOption: AddressVerificationRegister) {
    @Composable
    operator fun invoke(dropdownMenuItem: RowScope) {
        // 100001 is the id of the manual-entry option
        if (selectionOption.id != 100001) {
            // Each null part becomes an empty string but its separator stays, so an address "Main
            // St" with no city and postcode 1000 in UK reads "Main St,  ,  1000 , UK".
            Text(
                text = "${selectionOption.address ?: ""},  " +
                        "${selectionOption.city ?: ""},  " +
                        "${selectionOption.postCode ?: ""} , " +
                        (selectionOption.country ?: ""),
                color = Color.Unspecified, fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold, fontFamily = openSansFamily
            )
        } else {
            SpannableTextAddressManual()
        }
    }
}
