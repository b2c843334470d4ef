package norbevel.novi.shared_module.extensions

import androidx.compose.ui.text.font.FontFamily

/**
 * The Open Sans family, for callers that ask for it by function. In its own file: the getter of
 * openSansFamily has the same JVM name.
 */
fun getOpenSansFamily(): FontFamily = openSansFamily
