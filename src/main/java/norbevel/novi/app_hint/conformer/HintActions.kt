/*
 * Shows in-app hints one at a time inside two containers that a screen supplies, building each
 * view with Compose inside a ComposeView. manageHintsAction turns the offered hints into an
 * ordered map that leaves out the ones already read. showHintsAction puts the first hint's toast
 * up, and the toast's button opens the alert. Closing the alert records the hint as read, removes
 * both views and calls showHintsAction again with the rest. Views are found again by their tags,
 * and the containers are held through weak references, so each action tolerates a container that
 * is null or already collected.
 */
package norbevel.novi.app_hint.conformer

import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.app_hint.HintAlert
import norbevel.novi.app_hint.HintToast
import norbevel.novi.app_hint.ToastAlert

import java.lang.ref.WeakReference

import novi.norbevel.library.storage.HintStorage

/**
 * The containers a screen gives for its hints: first holds the toast, second the alert.
 */
internal typealias HintContainers = Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?>

/**
 * Every view this code adds carries one of these tags; removeTagged relies on them to remove hint
 * views without touching the container's other children.
 */
private const val TOAST_TAG = "app_hint_toast"
private const val ALERT_TAG = "app_hint_alert"

/**
 * hintBackground fills the toast and colours the alert's text; hintAccent colours the toast's
 * button text and the alert's button.
 */
private val hintBackground = Color(0xFF1E3A46)
private val hintAccent = Color(0xFF2BB3A6)

/**
 * Keeps the offered order and leaves out hints whose sysname is already stored as read.
 */
internal val manageHintsAction: (List<ToastAlert>) -> LinkedHashMap<HintToast, HintAlert> = { hints ->
    val read = HintStorage.shared.toolTipLocal
    LinkedHashMap<HintToast, HintAlert>().apply {
        // A repeated toast replaces the earlier alert but keeps its first position, because
        // putting an existing key again does not move it in a LinkedHashMap. Toasts that are
        // equal, as LocalToast values with the same fields are, collapse into one entry.
        hints.filterNot { read.contains(it.toast.sysname) }.forEach { put(it.toast, it.alert) }
    }
}

/**
 * Replaces whatever hint is showing with the first of the given ones. Its toast goes into the
 * toast container; the toast's button opens the alert in the alert container. Closing the alert
 * stores the hint as read, removes both views and shows the next hint.
 */
internal fun showHintsAction(
    viewGroup: HintContainers,
    conformer: HintConformer
): (LinkedHashMap<HintToast, HintAlert>) -> Unit = hints@{ hints ->
    conformer.clearHints(viewGroup).invoke()
    // An empty map ends here after the clearing, so calling this with no hints just removes
    // whatever is shown.
    val (toast, alert) = hints.entries.firstOrNull() ?: return@hints
    // If the toast container is gone, nothing is shown, including the remaining hints.
    val toastContainer = viewGroup.first?.get() ?: return@hints
    // This is a copy, so the caller's map is left untouched. The shown toast is the first key, so
    // the rest keep their order for the next round.
    val remaining = LinkedHashMap(hints).apply { remove(toast) }

    val toastView = ComposeView(toastContainer.context).apply {
        tag = TOAST_TAG
        setContent {
            HintToastContent(toast) {
                // Tapping the toast's button only opens the alert; the hint is marked read and the
                // next one shown only when the alert is closed.
                showAlert(viewGroup, alert) { alertView ->
                    HintStorage.shared.addSysname(toast.sysname)
                    // The check keeps a sysname that the toast and alert share from being added
                    // twice.
                    if (alert.sysname != toast.sysname) HintStorage.shared.addSysname(alert.sysname)
                    // The alert is removed first, and the same containers are then handed on so
                    // the toast can be removed.
                    removeToastAction(removeAlertAction(alertView)(viewGroup))
                    // This call clears the containers again and starts at the next hint, so hints
                    // appear in map order until none remain. The remaining map is not checked
                    // again against the stored sysnames.
                    showHintsAction(viewGroup, conformer).invoke(remaining)
                }
            }
        }
    }
    // The toast spans the container's width and wraps its height.
    toastContainer.addView(
        toastView,
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    )
}

/**
 * Removes every hint view from both containers.
 */
internal fun clearHintsAction(viewGroup: HintContainers): () -> Unit = {
    removeToastAction(viewGroup)
    viewGroup.second?.get()?.let { container -> removeTagged(container, ALERT_TAG) }
}

/**
 * Removes the toasts from the toast container and hands the containers on.
 */
internal val removeToastAction: (HintContainers) -> HintContainers = { viewGroup ->
    viewGroup.first?.get()?.let { container -> removeTagged(container, TOAST_TAG) }
    viewGroup
}

/**
 * Removes the given alert from the alert container and hands the containers on.
 */
internal fun removeAlertAction(alert: ComposeView): (HintContainers) -> HintContainers = { viewGroup ->
    viewGroup.second?.get()?.removeView(alert)
    viewGroup
}

/**
 * Children are collected into a list before any removal, so removing views does not shift the
 * indexes that are still being read.
 */
private fun removeTagged(container: ViewGroup, tag: String) {
    (0 until container.childCount)
        .map { container.getChildAt(it) }
        .filter { it.tag == tag }
        .forEach { container.removeView(it) }
}

/**
 * Without an alert container the alert is not shown and onClose never runs, so the hint is not
 * stored as read.
 */
private fun showAlert(viewGroup: HintContainers, alert: HintAlert, onClose: (ComposeView) -> Unit) {
    val alertContainer = viewGroup.second?.get() ?: return
    val alertView = ComposeView(alertContainer.context)
    // The tag lets clearHintsAction find this view, since only the close callback holds a direct
    // reference to it.
    alertView.tag = ALERT_TAG
    alertView.setContent { HintAlertContent(alert) { onClose(alertView) } }
    alertView.visibility = View.VISIBLE
    alertContainer.addView(
        alertView,
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    )
}

/**
 * Only the button text is clickable; the rest of the bar does not react to taps.
 */
@Composable
private fun HintToastContent(toast: HintToast, onOpen: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(hintBackground)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = toast.icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        // weight(1f) gives the title the width left over, which pushes the button text to the end
        // of the row.
        Text(
            text = stringResource(id = toast.title),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
        )
        Text(
            text = stringResource(id = toast.buttonTitle),
            color = hintAccent,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clickable(onClick = onOpen)
                .padding(4.dp)
        )
    }
}

/**
 * The alert fills its container, with the white card centred over the dimmed backdrop.
 */
@Composable
private fun HintAlertContent(alert: HintAlert, onClose: () -> Unit) {
    // The dimmed backdrop takes every touch, so the screen below cannot be used while the alert
    // is open.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = alert.icon),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = stringResource(id = alert.title),
                    color = hintBackground,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
            // The picture has a fixed height of 160 dp, and ContentScale.Fit scales it to fit
            // inside that height without cropping.
            Image(
                painter = painterResource(id = alert.image),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .fillMaxWidth()
                    .height(160.dp)
            )
            Text(
                text = stringResource(id = alert.description),
                color = hintBackground,
                fontSize = 13.sp
            )
            // This button is the only way to close the alert, because the backdrop's click handler
            // does nothing.
            Button(
                onClick = onClose,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = hintAccent)
            ) {
                Text(
                    text = stringResource(id = alert.buttonTitle),
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
