/*
 * Shared Compose pieces that the casino offer pages are built from. Each piece that shows text
 * checks its strings with isNotBlank before drawing. The title and text blocks just leave out a
 * blank line. The button and link return early and draw nothing, so callers can pass nullable
 * backend fields straight in.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino.view_factory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import norbevel.novi.sportsbook.R

/**
 * The casino offer pages' common parts: a title, a text block, an action button and a link.
 */
@Composable
internal fun OfferTitle(title: String?, subtitle: String? = null) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        title?.takeIf { it.isNotBlank() }?.let { Text(text = it, fontSize = 20.sp, fontWeight = FontWeight.Bold) }
        subtitle?.takeIf { it.isNotBlank() }?.let { Text(text = it, fontSize = 14.sp) }
    }
}

/**
 * With both title and text blank the Column is still placed, so it keeps its 4 dp top and bottom
 * padding as an empty gap of 8 dp.
 */
@Composable
internal fun OfferText(title: String?, text: String?) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        title?.takeIf { it.isNotBlank() }?.let { Text(text = it, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
        text?.takeIf { it.isNotBlank() }?.let { Text(text = it, fontSize = 14.sp) }
    }
}

@Composable
internal fun OfferButton(caption: String?, enabled: Boolean = true, onClick: () -> Unit) {
    // Returning here also drops the click handler, so a caller that needs an action shown must
    // give a non-blank caption.
    caption?.takeIf { it.isNotBlank() } ?: return
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(text = caption)
    }
}

@Composable
internal fun OfferLink(caption: String?, onClick: () -> Unit) {
    // Same early return as OfferButton: a blank or null caption means no link and no tap target.
    caption?.takeIf { it.isNotBlank() } ?: return
    TextButton(onClick = onClick, modifier = Modifier.padding(horizontal = 8.dp)) {
        Text(text = caption, fontSize = 12.sp)
    }
}

/**
 * Shown when the page's content could not be loaded.
 */
@Composable
internal fun OfferError() {
    // Fills all available space and centres the message, so it stands in for the whole page
    // content rather than sitting at the top.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = stringResource(id = R.string.casino_content_error), modifier = Modifier.padding(16.dp))
    }
}
