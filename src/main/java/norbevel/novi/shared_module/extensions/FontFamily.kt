/*
 * Defines one Compose font family that groups the Open Sans font resources by weight and style, so
 * text selects a face by FontWeight and FontStyle rather than by resource id.
 */
package norbevel.novi.shared_module.extensions

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import norbevel.novi.shared_module.R

/**
 * Six faces are declared: upright Light, Normal, SemiBold and Bold, plus Normal and Bold italics.
 */
val openSansFamily = FontFamily(
    Font(R.font.open_sans_regular, FontWeight.Normal),
    Font(R.font.open_sans_light, FontWeight.Light),
    Font(R.font.open_sans_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.opens_sans_bold_italic, FontWeight.Bold, FontStyle.Italic),
    Font(R.font.open_sans_semibold, FontWeight.SemiBold),
    Font(R.font.open_sans_bold, FontWeight.Bold), )
