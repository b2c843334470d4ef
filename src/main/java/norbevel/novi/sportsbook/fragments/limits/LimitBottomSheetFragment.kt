/*
 * showAsJob builds the sheet with its host activity, closing callback and queue identity, and the
 * popup queue later calls execute to show it. The form's state sits in Compose state fields, so
 * any change to frequency, amount, saving flag or error redraws the content. Save sends a
 * step-five registration request through PostRegistrationController. The response subscription
 * either clears the account's showLimits flag and closes, or shows an error. onDestroy releases
 * the subscription and controller and always tells the scheduler to remove this job and start the
 * next one, so the queue moves on however the sheet ended.
 */
package norbevel.novi.sportsbook.fragments.limits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import norbevel.novi.sportsbook.R
import norbevel.novi.shared_module.extensions.openSansFamily

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.register.PostRegistrationController
import novi.bluebrown.library.account.models.limits.LimitFrequency
import novi.bluebrown.library.account.models.registration.RegisterStepFiveRequestData
import novi.norbevel.library.JobManager

/**
 * Sheet asking a newly registered user for a deposit limit: a period (or no limit) and, for a
 * period, the amount. It cannot be swiped away; the user either saves a limit or leaves, and
 * leaving runs the closing callback, which signs the user out. As a job of the popup queue it
 * opens when the queue reaches it and hands over to the next popup once closed.
 */
class LimitBottomSheetFragment : BottomSheetDialogFragment(), JobManager.Job {

    /**
     * priority and pid identify this job to the scheduler; both are passed back in
     * deleteJobAndStartNext.
     */
    override var priority: Int = 0
        private set
    override var pid: Int = 0
        private set

    /**
     * These are held only in memory and are lost when the system recreates the fragment, which is
     * why onCreate dismisses a recreated sheet.
     */
    private var hostActivity: FragmentActivity? = null
    private var closeCallback: (() -> Unit)? = null

    private val controller = PostRegistrationController()
    private val disposables = CompositeDisposable()

    /**
     * Reading .value inside setContent makes the content recompose when any of these change. The
     * form starts with Monthly, an empty amount, no error and not saving.
     */
    private val frequency = mutableStateOf(LimitFrequency.Monthly)
    private val amount = mutableStateOf("")
    private val isSaving = mutableStateOf(false)
    private val errorMessage = mutableStateOf<String?>(null)

    companion object {
        private const val TAG = "LimitBottomSheetFragment"

        /**
         * Builds the sheet for the activity; it is shown when the popup queue runs it.
         */
        fun showAsJob(
            activity: FragmentActivity,
            closeCallback: () -> Unit,
            priority: Int,
            pid: Int
        ): LimitBottomSheetFragment = LimitBottomSheetFragment().apply {
            this.hostActivity = activity
            this.closeCallback = closeCallback
            this.priority = priority
            this.pid = pid
        }
    }

    /**
     * Called by the popup queue when this job's turn comes.
     */
    override fun execute() {
        val fm = hostActivity?.supportFragmentManager
        // The sheet is skipped when there is no host, when state is already saved (showing would
        // commit a fragment transaction after onSaveInstanceState), or when a sheet with TAG is
        // already showing.
        if (fm == null || fm.isStateSaved || fm.findFragmentByTag(TAG) != null) {
            // Skipping still removes the job and starts the next, so the queue does not wait on a
            // sheet that never appears.
            JobManager.FairJobScheduler.shared.deleteJobAndStartNext(priority, pid)
            return
        }
        show(fm, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With isCancelable false, back, a tap outside and swiping do not close the sheet; only
        // Save success or Cancel does.
        isCancelable = false
        // A recreated sheet has lost its callback and queue slot; it is not shown again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each result is a pair of the response and a throwable, delivered on the main thread. Any
        // result ends the spinner.
        disposables.add(controller.response.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            isSaving.value = false
            val response = result?.first
            if (response?.success == true) {
                // On success the flag is cleared and the sheet closes without running
                // closeCallback.
                NoviAccountStorage.shared.showLimits = false
                dismissAllowingStateLoss()
            } else {
                // The error comes from the first field error of the response, then the throwable's
                // message, then a fixed string. For example, a failed response with no field
                // errors and a null throwable shows player_deposit_error.
                errorMessage.value = response?.errors?.fields?.firstOrNull()?.message
                    ?: result?.second?.message
                    ?: getString(R.string.player_deposit_error)
            }
        })
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.deposit_limit_responsible_title),
                        color = colorResource(id = R.color.colorPrimaryGreyDark),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = openSansFamily
                    )
                    Text(
                        text = stringResource(id = R.string.verivication_message_limits_responsible_gambling),
                        color = colorResource(id = R.color.colorPrimaryGreyDark),
                        fontSize = 12.sp,
                        fontFamily = openSansFamily
                    )
                    // Each option is a whole clickable row; the RadioButton has no onClick of its
                    // own, so every tap goes to the row and sets frequency.
                    listOf(
                        LimitFrequency.Daily to R.string.limit_frequency_daily,
                        LimitFrequency.Weekly to R.string.limit_frequency_weekly,
                        LimitFrequency.Monthly to R.string.limit_frequency_monthly,
                        LimitFrequency.NoLimit to R.string.limit_frequency_no_limit
                    ).forEach { (option, title) ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { frequency.value = option },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selected = frequency.value == option, onClick = null)
                            Text(
                                text = stringResource(id = title),
                                modifier = Modifier.padding(start = 8.dp),
                                fontSize = 13.sp,
                                fontFamily = openSansFamily
                            )
                        }
                    }
                    // The amount field is hidden for NoLimit. The typed text is kept, so switching
                    // back restores it, but save drops it.
                    if (frequency.value != LimitFrequency.NoLimit) {
                        // Editing the amount also clears the last error. The filter keeps only
                        // digits and dots, so "1,5a0" becomes "150", while "1.2.3" is kept but
                        // does not parse.
                        TextField(
                            value = amount.value,
                            onValueChange = { text ->
                                amount.value = text.filter { it.isDigit() || it == '.' }
                                errorMessage.value = null
                            },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(text = stringResource(id = R.string.amount)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true
                        )
                    }
                    errorMessage.value?.let {
                        Text(text = it, color = colorResource(id = R.color.colorRedLight), fontSize = 12.sp)
                    }
                    // The amount is parsed on each recomposition. For example, "25.5" gives 25.5,
                    // "" or "1.2.3" give null, and "0" gives 0.0.
                    val limit = amount.value.toDoubleOrNull()
                    // For a period, Save needs an amount that parses and is above zero, so "0"
                    // leaves it disabled. NoLimit enables Save whatever the field holds. While a
                    // request runs, Save is disabled so it cannot be sent twice.
                    val canSave = !isSaving.value &&
                        (frequency.value == LimitFrequency.NoLimit || (limit != null && limit > 0.0))
                    Button(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        enabled = canSave,
                        onClick = { save(limit) },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(id = R.color.colorPetrolDark),
                            disabledBackgroundColor = colorResource(id = R.color.colorPetrolDarkFortyPercent)
                        )
                    ) {
                        if (isSaving.value) {
                            CircularProgressIndicator(color = colorResource(id = R.color.white))
                        } else {
                            Text(
                                text = stringResource(id = R.string.limits_save),
                                color = colorResource(id = R.color.white),
                                fontWeight = FontWeight.Bold,
                                fontFamily = openSansFamily
                            )
                        }
                    }
                    // Cancel runs the callback before dismissing. The queue slot is released
                    // later, in onDestroy.
                    TextButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            closeCallback?.invoke()
                            dismissAllowingStateLoss()
                        }
                    ) {
                        Text(
                            text = stringResource(id = R.string.cancel),
                            color = colorResource(id = R.color.colorPetrolDark),
                            fontFamily = openSansFamily
                        )
                    }
                }
            }
        }
    }

    /**
     * Marks saving and clears the error before the request, then fires it. The result comes back
     * through the subscription made in onCreateView.
     */
    private fun save(limit: Double?) {
        isSaving.value = true
        errorMessage.value = null
        val noLimit = frequency.value == LimitFrequency.NoLimit
        controller.initRequest(
            RegisterStepFiveRequestData(
                depositLimitFrequency = frequency.value,
                depositLimitAmount = if (noLimit) null else limit
            )
        )
        controller.fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions are dropped before the controller is destroyed.
        disposables.clear()
        controller.destroy()
        hostActivity = null
        closeCallback = null
        // This runs for every sheet that reaches onDestroy, whether it was saved, cancelled or
        // dismissed after recreation, so the next queued popup always starts.
        JobManager.FairJobScheduler.shared.deleteJobAndStartNext(priority, pid)
    }
}
