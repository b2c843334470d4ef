/*
 * Draws a centred loading spinner, with an optional logo above it, over a background that fills
 * all the space it is given. Leaving a parameter null skips its resource lookup.
 */
package norbevel.novi.common_views

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Full-screen loading state: an optional logo above a spinner, centred on the given background
 * (white when none is given).
 */
@Composable
fun LoadingComposable(
    @ColorRes backgroundColor: Int? = null,
    @DrawableRes logo: Int? = null
) {
    // A null colour resource falls back to white without resolving any resource.
    val background = backgroundColor?.let { colorResource(id = it) } ?: Color.White
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Without a logo the spinner is centred alone; with one, 24 dp separate the logo from the
        // spinner. A null contentDescription keeps the image out of accessibility announcements.
        logo?.let {
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier.padding(bottom = 24.dp)
            )
        }
        // The spinner is always 32 dp and gray, whatever the background.
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = Color.Gray,
            strokeWidth = 3.dp
        )
    }
}
