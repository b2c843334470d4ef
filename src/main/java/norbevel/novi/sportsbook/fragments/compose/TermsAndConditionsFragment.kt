/*
 * Shows the current terms and conditions in a frameless full-screen dialog and sends the user's
 * acceptance. The companion builds the fragment with its host activity, and the popup queue later
 * calls execute. execute either shows the dialog or, when it cannot, removes the job and starts
 * the next one. One controller loads the terms and another sends the acceptance; both responses
 * update Compose state on the main thread, and that state drives the body and the button.
 * onDestroy releases everything and hands the queue to its next job.
 */
package norbevel.novi.sportsbook.fragments.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import norbevel.novi.sportsbook.R
import norbevel.novi.shared_module.extensions.openSansFamily

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.termsAndConditions.TermsAndConditionsAcceptedController
import novi.bluebrown.library.account.controllers.termsAndConditions.TermsAndConditionsController
import novi.bluebrown.library.account.models.termsAndConditions.TermsAndConditions
import novi.norbevel.library.JobManager

/**
 * Full-screen popup with the current terms and conditions, shown after login while the user has
 * not accepted them. It cannot be dismissed: only accepting closes it. As a job of the popup
 * queue it opens when the queue reaches it and hands over to the next popup once closed.
 */
class TermsAndConditionsFragment : DialogFragment(), JobManager.Job {

    /**
     * Priority and pid identify this job to the scheduler. execute and onDestroy pass this same
     * pair when they remove the job.
     */
    override val priority: Int = PRIORITY
    override val pid: Int = PID

    /**
     * Held only to reach the fragment manager in execute. It is cleared in onDestroy so the dialog
     * stops referring to the activity.
     */
    private var hostActivity: FragmentActivity? = null

    private val termsController = TermsAndConditionsController()
    private val acceptedController = TermsAndConditionsAcceptedController()
    private val disposables = CompositeDisposable()

    /**
     * Null until the terms response arrives. While null, the body shows a spinner and the accept
     * button stays disabled.
     */
    private val terms = mutableStateOf<TermsAndConditions?>(null)
    private val isAccepting = mutableStateOf(false)

    companion object {
        private const val TAG = "TermsAndConditionsFragment"
        const val PRIORITY = 3000
        const val PID = 1045

        /**
         * Builds the popup for the activity; it is shown when the popup queue runs it.
         */
        fun show(activity: FragmentActivity): TermsAndConditionsFragment =
            TermsAndConditionsFragment().apply { this.hostActivity = activity }
    }

    override fun execute() {
        val fm = hostActivity?.supportFragmentManager
        // The job is dropped and the queue moves on in three cases: there is no activity, the
        // state is already saved (showing would throw), or the dialog is already up. One blocked
        // popup therefore does not stall the rest.
        if (fm == null || fm.isStateSaved || fm.findFragmentByTag(TAG) != null) {
            JobManager.FairJobScheduler.shared.deleteJobAndStartNext(priority, pid)
            return
        }
        show(fm, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both subscriptions are made before any request starts. Results are applied on the main
        // thread because they write Compose state.
        disposables.add(termsController.response.observeOn(AndroidSchedulers.mainThread()).subscribe { terms.value = it })
        // Any response ends the pending state, so the button works again after a failure. Only
        // success == true closes the dialog; false or null leave it open.
        disposables.add(acceptedController.response.observeOn(AndroidSchedulers.mainThread()).subscribe {
            isAccepting.value = false
            if (it.success == true) {
                // The account's popup flag is cleared before closing. dismissAllowingStateLoss
                // also closes the dialog after the state is saved, where dismiss would throw.
                NoviAccountStorage.shared.openUserPopUps = false
                dismissAllowingStateLoss()
            }
        })
        termsController.initRequest()
        termsController.fetchData()
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = R.color.white))
                        .padding(24.dp)
                ) {
                    // The terms are read once per composition, so the title, body and button all
                    // use the same value.
                    val current = terms.value
                    Text(
                        text = current?.title ?: "",
                        color = colorResource(id = R.color.colorPrimaryGreyDark),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = openSansFamily
                    )
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                            .verticalScroll(rememberScrollState())
                    ) {
                        if (current == null) {
                            CircularProgressIndicator(color = colorResource(id = R.color.colorPetrolDark))
                        } else {
                            // The HTML is turned into plain text, so styling and links are
                            // dropped. Null content shows an empty body.
                            Text(
                                text = HtmlCompat.fromHtml(current.content ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
                                color = colorResource(id = R.color.colorPrimaryGreyDark),
                                fontSize = 13.sp,
                                fontFamily = openSansFamily
                            )
                        }
                    }
                    // The button is enabled only once the terms are loaded and no acceptance is
                    // pending. A tap sets isAccepting, which disables it until the response
                    // arrives.
                    Button(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        enabled = current != null && !isAccepting.value,
                        onClick = { accept() },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(id = R.color.colorPetrolDark),
                            disabledBackgroundColor = colorResource(id = R.color.colorPetrolDarkFortyPercent)
                        )
                    ) {
                        Text(
                            text = stringResource(id = R.string.terms_accept),
                            color = colorResource(id = R.color.white),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = openSansFamily
                        )
                    }
                }
            }
        }
    }

    private fun accept() {
        // This is set before the request, so the button is disabled on the next recomposition and
        // a second tap cannot send a duplicate request.
        isAccepting.value = true
        acceptedController.initRequest()
        acceptedController.fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscriptions are cleared before the controllers are released, so no late response
        // touches this dialog.
        disposables.clear()
        termsController.destroy()
        acceptedController.destroy()
        hostActivity = null
        // Removing the job here covers every way the dialog ends, so the next queued popup starts
        // whenever this one is destroyed.
        JobManager.FairJobScheduler.shared.deleteJobAndStartNext(priority, pid)
    }
}
