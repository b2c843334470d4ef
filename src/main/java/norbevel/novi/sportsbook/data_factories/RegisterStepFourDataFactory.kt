/*
 * Converts verification-step server results into registration models. Submit results update a
 * passed-in RegisterStepFourResponse in place, while send and resend results each build a new
 * RegistrationVerification. Verification data has its field errors copied into its message
 * properties. Field errors are matched on string keys such as "mobile", "email" and
 * "genericError", and unknown keys are ignored.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.registration.RegisterStepFourResponse
import norbevel.novi.sportsbook.models.registration.RegistrationVerification

import com.google.gson.JsonObject

import kotlin.Pair

import novi.bluebrown.library.account.models.RegistrationResponse
import novi.bluebrown.library.account.models.VerificationModelData
import novi.bluebrown.library.account.models.registration.SubmitVerificationCodesResponse

class RegisterStepFourDataFactory {

    fun manageSubmitResponse(
        pair: Pair<SubmitVerificationCodesResponse?, Throwable?>,
        registerStepFourResponse: RegisterStepFourResponse
    ): RegisterStepFourResponse {

        val (verificationResponse, throwable) = pair
        registerStepFourResponse.setSuccessFull(verificationResponse?.success)
        // The verified flags are set before section visibility is overwritten, because each flag
        // compares the new value with the old one. For example, a visibility of true and a
        // response emailVerification of false give emailVerified true.
        registerStepFourResponse.setEmailVerified(verificationResponse?.emailVerification != registerStepFourResponse.getEmailSectionVisibility())
        registerStepFourResponse.setPhoneVerified(verificationResponse?.mobileVerification != registerStepFourResponse.getPhoneSectionVisibility())
        registerStepFourResponse.setEmailSectionVisibility(verificationResponse?.emailVerification)
        registerStepFourResponse.setPhoneSectionVisibility(verificationResponse?.mobileVerification)
        // Set to null when there is no throwable, so a message from an earlier call is not kept.
        registerStepFourResponse.setGenericErrorMessage(throwable?.message)

        // On failure the field errors are skipped and the throwable's message stays as the generic
        // error.
        if (throwable != null) {
            return registerStepFourResponse
        }

        // A "genericError" field replaces the null set above; a null response or error list leaves
        // the messages untouched.
        verificationResponse?.errors?.fields?.forEach { field ->
            when (field.key) {
                "mobile" -> {
                    registerStepFourResponse.setMobileMessage(field.message)
                }

                "email" -> {
                    registerStepFourResponse.setEmailMessage(field.message)
                }

                "genericError" -> {
                    registerStepFourResponse.setGenericErrorMessage(field.message)
                }
            }
        }

        return registerStepFourResponse
    }

    /**
     * The throwable is ignored. Success is set only when the response carries it, so otherwise the
     * new object keeps its initial value.
     */
    fun handleResendVerificationData(pair: Pair<RegistrationResponse?, Throwable?>): RegistrationVerification {
        val (verificationResponse, _) = pair
        val registrationVerification = RegistrationVerification()
        registrationVerification.setResend(true)

        verificationResponse?.success?.let { registrationVerification.setSuccess(it) }

        // Each known key sets message and section together; when several fields match, the last
        // one wins.
        verificationResponse?.errors?.fields?.forEach { field ->
            when (field.key) {
                "mobile" -> {
                    registrationVerification.setMessage(field.message)
                    registrationVerification.setSection(Section.MOBILE)
                }

                "email" -> {
                    registrationVerification.setMessage(field.message)
                    registrationVerification.setSection(Section.EMAIL)
                }

                "mobileResend" -> {
                    registrationVerification.setMessage(field.message)
                    registrationVerification.setSection(Section.MOBILERESEND)
                }

                "emailResend" -> {
                    registrationVerification.setMessage(field.message)
                    registrationVerification.setSection(Section.EMAILRESEND)
                }

                "genericError" -> {
                    registrationVerification.setMessage(field.message)
                    registrationVerification.setSection(Section.GENERICERROR)
                }
            }
        }
        return registrationVerification
    }

    /**
     * Reads a raw JSON object through its "success" and "message" members; a missing success
     * member leaves the flag unset.
     */
    fun handleSendVerificationData(pair: Pair<JsonObject?, Throwable?>): RegistrationVerification {
        val (verificationResponse, _) = pair
        val verification = RegistrationVerification()
        verification.setResend(false)

        verificationResponse?.get("success")?.asBoolean?.let { verification.setSuccess(it) }
        verification.setMessage(verificationResponse?.get("message")?.asString)

        return verification
    }

    /**
     * Mutates and returns the same instance. When a key repeats, its last message is kept.
     */
    fun handleVerificationData(verificationModelData: VerificationModelData): VerificationModelData {
        verificationModelData.errors?.fields?.forEach { error ->
            when (error.key) {
                // Handle different cases based on the error field key
                "email" ->
                    verificationModelData.emailErrorMessage = error.message

                "mobile" ->
                    verificationModelData.mobileErrorMessage = error.message

                "genericError" ->
                    verificationModelData.genericErrorMessage = error.message
            }
        }
        return verificationModelData
    }
}
