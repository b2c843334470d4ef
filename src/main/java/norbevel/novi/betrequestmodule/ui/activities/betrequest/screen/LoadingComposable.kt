package norbevel.novi.betrequestmodule.ui.activities.betrequest.screen

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable

/**
 * Loading state of a compose screen: the given logo above a spinner on the given background.
 */
@Composable
fun LoadingComposable(@ColorRes backgroundColor: Int, @DrawableRes logo: Int) {
    norbevel.novi.common_views.LoadingComposable(backgroundColor = backgroundColor, logo = logo)
}
