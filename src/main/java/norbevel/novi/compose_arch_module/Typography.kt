package norbevel.novi.compose_arch_module

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import norbevel.novi.compose_arch_module.theme.typography

/**
 * The typography of the Novi compose screens: the theme's body1, with bold titles and buttons and
 * smaller captions.
 */
val noviTypo = Typography(
    h5 = TextStyle(fontWeight = FontWeight.Bold, fontSize = 24.sp),
    h6 = TextStyle(fontWeight = FontWeight.Bold, fontSize = 18.sp),
    body1 = typography.body1,
    body2 = TextStyle(fontWeight = FontWeight.Normal, fontSize = 14.sp),
    button = TextStyle(fontWeight = FontWeight.Bold, fontSize = 13.sp),
    caption = TextStyle(fontWeight = FontWeight.Normal, fontSize = 12.sp)
)
