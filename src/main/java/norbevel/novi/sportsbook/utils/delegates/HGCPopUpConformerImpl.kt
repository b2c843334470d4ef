/*
 * Shows the responsible-gaming notice as an AlertDialog queued in a FairJobScheduler under a fixed
 * priority and id. showHgcPopUps checks sign-in, country and profile, then inserts a job that
 * builds the dialog. When the dialog is dismissed, the activity is unusable or clearPopUps runs,
 * that job is deleted and the next one starts.
 */
package norbevel.novi.sportsbook.utils.delegates

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import novi.norbevel.library.JobManager
import novi.norbevel.library.account.models.GenericUserModel
import java.lang.ref.WeakReference

/**
 * Queues the notice in the pop-up scheduler, so it never opens over another pop-up; closing it lets
 * the next queued pop-up show.
 */
class HGCPopUpConformerImpl(
    private val activity: WeakReference<out AppCompatActivity>,
    private val userViewModel: UserViewModel,
    private val scheduler: JobManager.FairJobScheduler
) : HGCPopUpConformer {

    /**
     * Profile the notice was last queued for; repeated calls for it do nothing until clearPopUps
     * sets it back to null.
     */
    private var shownForProfile: Int? = null
    private var dialog: AlertDialog? = null

    override fun showHgcPopUps(user: GenericUserModel) {
        if (!userViewModel.isAuthenticateUser) return
        // Compared ignoring case, so "gr" matches too.
        if (!user.countrySysName.equals(HGC_COUNTRY, ignoreCase = true)) return
        if (shownForProfile == user.profileId) return
        shownForProfile = user.profileId
        scheduler.insertJob(JobManager.JobWrapper(PRIORITY, PID) { show() })
    }

    override fun clearPopUps() {
        dialog?.dismiss()
        dialog = null
        shownForProfile = null
        scheduler.deleteJobAndStartNext(PRIORITY, PID)
    }

    private fun show() {
        val host = activity.get()
        // With no usable activity the job is dropped at once so the queue is not stalled.
        if (host == null || host.isFinishing) {
            scheduler.deleteJobAndStartNext(PRIORITY, PID)
            return
        }
        dialog = AlertDialog.Builder(host)
            .setTitle(R.string.hgc_popup_title)
            .setMessage(R.string.hgc_popup_message)
            .setPositiveButton(android.R.string.ok) { d, _ -> d.dismiss() }
            .setOnDismissListener {
                // Cleared first so clearPopUps cannot dismiss a closed dialog.
                dialog = null
                scheduler.deleteJobAndStartNext(PRIORITY, PID)
            }
            .show()
    }

    private companion object {
        const val HGC_COUNTRY = "GR"
        const val PRIORITY = 1000
        const val PID = 1070
    }
}
