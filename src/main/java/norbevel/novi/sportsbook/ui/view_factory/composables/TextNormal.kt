package norbevel.novi.sportsbook.ui.view_factory.composables

import androidx.annotation.ColorRes
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.shared_module.extensions.openSansFamily

/**
 * Body text of the account screens: Open Sans regular in the given size (sp) and colour.
 */
@Composable
fun TextNormal(
    textRef: String,
    textFontSize: Int,
    @ColorRes textColor: Int
) {
    Text(
        text = textRef,
        fontSize = textFontSize.sp,
        color = colorResource(id = textColor),
        fontFamily = openSansFamily,
        fontWeight = FontWeight.Normal
    )
}
