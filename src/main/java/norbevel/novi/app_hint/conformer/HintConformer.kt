package norbevel.novi.app_hint.conformer

import android.content.Context
import android.view.View
import android.view.ViewGroup

import norbevel.novi.app_hint.HintAlert
import norbevel.novi.app_hint.HintToast
import norbevel.novi.app_hint.ToastAlert
import norbevel.novi.app_hint.tooltip.HintToolTip
import norbevel.novi.app_hint.tooltip.HintToolTipData

import java.lang.ref.WeakReference

/**
 * Shows the app's hints: toasts with their alerts inside a screen's containers (first = the toast
 * container, second = the alert container), and tooltips anchored to a view. A hint or tooltip
 * the user has read is not shown again.
 */
interface HintConformer {

    /**
     * Orders the offered hints, leaving out those already read.
     */
    fun manageHints(): (List<ToastAlert>) -> LinkedHashMap<HintToast, HintAlert>

    fun manageToolTips(
        context: Context,
        viewToBeAdded: View,
        gravity: Int? = null
    ): (HintToolTip) -> Unit

    /**
     * Queues a tooltip of the given type on viewToBeAdded unless that type was already read.
     * gravity defaults to Gravity.TOP.
     */
    fun createTooltip(
        context: Context,
        viewToBeAdded: View,
        toolTipData: List<HintToolTipData>,
        gravity: Int? = null
    ): (ToolTipsSysname) -> Unit

    fun showHints(viewGroup: Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?>): (LinkedHashMap<HintToast, HintAlert>) -> Unit

    fun clearHints(viewGroup: Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?>): () -> Unit
}
