/*
 * onViewCreated binds the views, wires the submit and resend taps, subscribes to the four
 * controllers' responses, asks for the verification model and, on first display only, sends the
 * codes. The model decides which sections show and records that in stepFourResponse. submit reads
 * that record back to choose which codes to send. The factory turns each raw response into
 * something the screen can show. A successful submit, or a model with nothing left to verify,
 * finishes the activity. Views and subscriptions are tied to the view, while the controllers live
 * as long as the fragment.
 */
package norbevel.novi.sportsbook.fragments.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.RegisterStepFourDataFactory
import norbevel.novi.sportsbook.data_factories.Section
import norbevel.novi.sportsbook.models.registration.RegisterStepFourResponse
import norbevel.novi.sportsbook.models.registration.RegistrationVerification
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView
import novi.bluebrown.library.account.controllers.register.GetVerificationModelController
import novi.bluebrown.library.account.controllers.register.ResendVerificationController
import novi.bluebrown.library.account.controllers.register.SendVerificationController
import novi.bluebrown.library.account.controllers.register.SubmitVerificationController
import novi.bluebrown.library.account.models.VerificationModelData
import novi.bluebrown.library.account.request.register.VerificationReason
import org.koin.android.ext.android.inject

/**
 * Last registration step: the codes sent to the new account's e-mail address and mobile number.
 * Only the contacts not verified yet are asked for; each can have its code sent again. When the
 * codes are accepted the registration is complete and the screen closes.
 */
class RegisterStepFourFragment : Fragment() {

    /**
     * The factory is injected through Koin.
     */
    private val dataFactory: RegisterStepFourDataFactory by inject()

    /**
     * The controllers are created on first use and kept across view recreation; onDestroy destroys
     * all four.
     */
    private val modelController by lazy { GetVerificationModelController() }
    private val sendController by lazy { SendVerificationController() }
    private val submitController by lazy { SubmitVerificationController() }
    private val resendController by lazy { ResendVerificationController() }
    private val disposables = CompositeDisposable()

    /** The step's state; the section visibilities come from the verification model. */
    private val stepFourResponse = RegisterStepFourResponse()

    /**
     * This is null between onDestroyView and the next onViewCreated; every handler checks it
     * before touching views.
     */
    private var views: Views? = null

    private class Views(root: View) {
        val genericMessage: TextView = root.findViewById(R.id.verificationGenericMessage)
        val emailSection: View = root.findViewById(R.id.emailSection)
        val emailLabel: TextView = root.findViewById(R.id.emailCodeLabel)
        val emailCode: EditText = root.findViewById(R.id.emailCode)
        val emailMessage: TextView = root.findViewById(R.id.emailMessage)
        val emailResend: View = root.findViewById(R.id.emailResend)
        val mobileSection: View = root.findViewById(R.id.mobileSection)
        val mobileLabel: TextView = root.findViewById(R.id.mobileCodeLabel)
        val mobileCode: EditText = root.findViewById(R.id.mobileCode)
        val mobileMessage: TextView = root.findViewById(R.id.mobileMessage)
        val mobileResend: View = root.findViewById(R.id.mobileResend)
        val submit: Button = root.findViewById(R.id.verifySubmit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_register_step_four, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = Views(view).also { views = it }
        views.submit.setSafeOnClickListener { submit() }
        views.emailResend.setSafeOnClickListener { resend(CODE_TYPE_EMAIL) }
        views.mobileResend.setSafeOnClickListener { resend(CODE_TYPE_MOBILE) }
        subscribe()
        fetchModel()
        // The codes are sent once, when the step is first shown.
        if (savedInstanceState == null) sendCodes()
    }

    private fun subscribe() {
        // On success the model is mapped and shown. On failure the exception's message goes to the
        // generic message, and a null message hides it.
        disposables.add(modelController.response.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            result.getOrNull()?.let { showModel(dataFactory.handleVerificationData(it)) }
                ?: showGenericMessage(result.exceptionOrNull()?.message)
        })
        disposables.add(sendController.response.observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->
            val verification = dataFactory.handleSendVerificationData(pair)
            // Only a failed send is shown, with the factory's message first and the throwable's
            // message as a fallback.
            if (!verification.getSuccess()) showGenericMessage(verification.getMessage() ?: pair.second?.message)
        })
        disposables.add(resendController.response.observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->
            showResend(dataFactory.handleResendVerificationData(pair))
        })
        disposables.add(submitController.response.observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->
            views?.submit?.isEnabled = true
            val response = dataFactory.manageSubmitResponse(pair, stepFourResponse)
            // Only an explicit true finishes; false or null keeps the screen.
            if (response.getSuccessFull() == true) {
                activity?.finish()
                return@subscribe
            }
            views?.emailMessage?.showMessage(response.getEmailMessage())
            views?.mobileMessage?.showMessage(response.getMobileMessage())
            // Errors of fields the step does not name (e.g. a wrong code) are shown as the
            // generic message.
            showGenericMessage(
                response.getGenericErrorMessage()
                    ?: pair.first?.errors?.fields?.firstOrNull { !it.message.isNullOrEmpty() }?.message
                        .takeIf { response.getEmailMessage() == null && response.getMobileMessage() == null }
            )
        })
    }

    private fun fetchModel() {
        modelController.initRequest(VerificationReason.Registration)
        modelController.fetchData()
    }

    private fun sendCodes() {
        sendController.initRequest(VerificationReason.Registration)
        sendController.fetchData()
    }

    private fun showModel(model: VerificationModelData) {
        val views = views ?: return
        // A section shows only for a contact that exists and is not verified, and a null verified
        // flag counts as not verified. For example, an e-mail with emailVerified null is shown,
        // and an empty mobile number is not.
        val showEmail = !model.email.isNullOrEmpty() && model.emailVerified != true
        val showMobile = !model.mobile.isNullOrEmpty() && model.mobileVerified != true
        // The visibilities are stored so submit sends codes only for the sections shown.
        stepFourResponse.setEmailSectionVisibility(showEmail)
        stepFourResponse.setPhoneSectionVisibility(showMobile)
        views.emailSection.toggleView(showEmail)
        views.mobileSection.toggleView(showMobile)
        views.emailLabel.text = getString(R.string.registration_verification_email_code, model.email.orEmpty())
        views.mobileLabel.text = getString(R.string.registration_verification_mobile_code, model.mobile.orEmpty())
        views.emailMessage.showMessage(model.emailErrorMessage)
        views.mobileMessage.showMessage(model.mobileErrorMessage)
        showGenericMessage(model.genericErrorMessage)
        // Nothing left to verify: the registration is complete.
        if (!showEmail && !showMobile && model.errors == null) activity?.finish()
    }

    private fun submit() {
        val views = views ?: return
        // The button stays disabled until the submit response arrives, so the codes cannot be sent
        // twice.
        views.submit.isEnabled = false
        showGenericMessage(null)
        submitController.initRequest(
            smsCode = views.mobileCode.text?.toString()?.trim()?.takeIf { stepFourResponse.getPhoneSectionVisibility() == true },
            emailCode = views.emailCode.text?.toString()?.trim()?.takeIf { stepFourResponse.getEmailSectionVisibility() == true },
            reason = VerificationReason.Registration
        )
        submitController.fetchData()
    }

    /**
     * codeType is CODE_TYPE_EMAIL or CODE_TYPE_MOBILE, matching the tapped resend link.
     */
    private fun resend(codeType: String) {
        resendController.initRequest(codeType, VerificationReason.Registration)
        resendController.fetchData()
    }

    private fun showResend(verification: RegistrationVerification) {
        val views = views ?: return
        // A resend message goes under the section it names; a null section shows nothing.
        when (verification.getSection()) {
            Section.EMAIL, Section.EMAILRESEND -> views.emailMessage.showMessage(verification.getMessage())
            Section.MOBILE, Section.MOBILERESEND -> views.mobileMessage.showMessage(verification.getMessage())
            Section.GENERICERROR -> showGenericMessage(verification.getMessage())
            null -> Unit
        }
    }

    private fun showGenericMessage(message: String?) {
        views?.genericMessage?.showMessage(message)
    }

    /**
     * A null or empty message hides the view, so passing null clears an earlier message.
     */
    private fun TextView.showMessage(message: String?) {
        text = message.orEmpty()
        toggleView(!message.isNullOrEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear keeps the CompositeDisposable usable, so the next onViewCreated can subscribe
        // again.
        disposables.clear()
        views = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controllers are released with the fragment, not with its view.
        listOf(modelController, sendController, submitController, resendController).forEach { it.destroy() }
    }

    private companion object {
        const val CODE_TYPE_EMAIL = "email"
        const val CODE_TYPE_MOBILE = "mobile"
    }
}
