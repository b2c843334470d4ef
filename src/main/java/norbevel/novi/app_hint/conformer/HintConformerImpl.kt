/*
 * Turns hint and tooltip requests into functions that callers invoke later. Tooltips go through
 * FairJobScheduler: each request becomes a job keyed by priority and pid. Only when the scheduler
 * runs that job is a SimpleTooltip built around the view from getToolTipHint and shown. Ending a
 * tooltip, by dismissal or by its action, deletes that job so the scheduler can start the next
 * one. The action also records the sysname in HintStorage. createTooltip checks HintStorage first,
 * so a kind already in toolTipLocal is never queued.
 */
package norbevel.novi.app_hint.conformer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import norbevel.novi.app_hint.HintAlert
import norbevel.novi.app_hint.HintToast
import norbevel.novi.app_hint.R
import norbevel.novi.app_hint.ToastAlert
import norbevel.novi.app_hint.tooltip.HintToolTip
import norbevel.novi.app_hint.tooltip.HintToolTipData

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

import java.lang.ref.WeakReference

import novi.norbevel.library.JobManager.FairJobScheduler
import novi.norbevel.library.JobManager.JobWrapper
import novi.norbevel.library.storage.HintStorage

internal class HintConformerImpl : HintConformer {

    override fun manageHints(): (List<ToastAlert>) -> LinkedHashMap<HintToast, HintAlert> = manageHintsAction

    override fun manageToolTips(
        context: Context,
        viewToBeAdded: View,
        gravity: Int?
    ): (HintToolTip) -> Unit = { data ->
        // The tooltip is opened only when the scheduler runs this job
        val job =
            JobWrapper(data.priority, data.pid) {
                // Built inside the job so the tooltip view exists only once the scheduler reaches
                // this job; a null gravity falls back to Gravity.TOP.
                val tooltip = SimpleTooltip.Builder(context)
                    .anchorView(viewToBeAdded)
                    .gravity(gravity ?: Gravity.TOP)
                    .animated(false)
                    .margin(1f)
                    .showArrow(false)
                    .dismissOnInsideTouch(false)
                    .dismissOnOutsideTouch(true)
                    .onDismissListener {
                        // Touching outside closes the tooltip and frees the scheduler slot, so the
                        // next queued job can run.
                        FairJobScheduler.shared.deleteJobAndStartNext(data.priority, data.pid)
                    }
                    .transparentOverlay(true)
                    .contentView(context.getToolTipHint(data), R.id.title)
                    .focusable(true)
                    .build()
                tooltip?.show()
                // Set after build, which still works because the skip and last-page handlers in
                // getToolTipHint read data.action only when they are clicked.
                data.action = {
                    data.sysname?.let { HintStorage.shared.addSysname(it) }
                    FairJobScheduler.shared.deleteJobAndStartNext(data.priority, data.pid)
                    tooltip?.dismiss()
                }
            }
        FairJobScheduler.shared.insertJob(job)
    }

    override fun createTooltip(
        context: Context,
        viewToBeAdded: View,
        toolTipData: List<HintToolTipData>,
        gravity: Int?
    ): (ToolTipsSysname) -> Unit =
        fun(data: ToolTipsSysname) {
        // A type already in toolTipLocal returns here without creating a job.
        if(HintStorage.shared.toolTipLocal.contains(data.type)) return
        manageToolTips(context, viewToBeAdded, gravity).invoke(
            HintToolTip(
                hintToolTipData = toolTipData,
                sysname = data.type,
                pid = data.pid,
                priority = data.priority
            )
        )
    }

    /**
     * Passes this instance along so showHintsAction can call back into it.
     */
    override fun showHints(viewGroup: Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?>): (LinkedHashMap<HintToast, HintAlert>) -> Unit =
        showHintsAction(viewGroup,this)

    override fun clearHints(viewGroup: Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?>): () -> Unit =
        clearHintsAction(viewGroup)

    private fun removeToast(): (Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?>) -> Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?> =
        removeToastAction

    private fun removeAlert(alert: ComposeView): (Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?>) -> Pair<WeakReference<ViewGroup>?, WeakReference<ViewGroup>?> =
        removeAlertAction(alert)

}
