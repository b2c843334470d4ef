package norbevel.novi.sportsbook.dialogs

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import norbevel.novi.sportsbook.R
import novi.norbevel.library.JobManager
import java.lang.ref.WeakReference

/**
 * The welcome pop-up of a signed-in user who has not deposited yet: it offers the next steps of a
 * new account (verify the identity, confirm the e-mail, ask support, deposit). It is a pop-up job,
 * shown when the pop-up queue runs it; the choice goes to [onNextStep].
 */
class UserPopUpDialogWelcome private constructor(
    activity: FragmentActivity,
    private val onNextStep: (UserPopUpDialogWelcomeNextStep) -> Unit
) : JobManager.Job {

    companion object {
        const val PRIORITY = 2000
        const val PID = 1047

        fun show(activity: FragmentActivity, onNextStep: (UserPopUpDialogWelcomeNextStep) -> Unit): UserPopUpDialogWelcome =
            UserPopUpDialogWelcome(activity, onNextStep)
    }

    override val priority: Int = PRIORITY
    override val pid: Int = PID

    private val activityRef = WeakReference(activity)

    override fun execute() {
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing) {
            JobManager.FairJobScheduler.shared.deleteJobAndStartNext(priority, pid)
            return
        }
        val steps = listOf(
            UserPopUpDialogWelcomeNextStep.Kyc to R.string.welcome_step_kyc,
            UserPopUpDialogWelcomeNextStep.SendEmail to R.string.welcome_step_email,
            UserPopUpDialogWelcomeNextStep.Chat to R.string.welcome_step_chat,
            UserPopUpDialogWelcomeNextStep.Deposit to R.string.welcome_step_deposit
        )
        var chosen = UserPopUpDialogWelcomeNextStep.Close
        AlertDialog.Builder(activity)
            .setTitle(R.string.welcome_title)
            .setItems(steps.map { activity.getString(it.second) }.toTypedArray()) { dialog, which ->
                chosen = steps[which].first
                dialog.dismiss()
            }
            .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener {
                JobManager.FairJobScheduler.shared.deleteJobAndStartNext(priority, pid)
                onNextStep(chosen)
            }
            .show()
    }
}
