package norbevel.novi.sportsbook.models.registration

import norbevel.novi.sportsbook.data_factories.Section

/**
 * The answer to sending or resending a verification code: whether it succeeded, whether it was a
 * resend, and the message with the section it belongs to.
 */
class RegistrationVerification {
    private var success: Boolean = false
    private var resend: Boolean = false
    private var message: String? = null
    private var section: Section? = null

    fun getSuccess(): Boolean = success
    fun setSuccess(value: Boolean) { success = value }

    fun getResend(): Boolean = resend
    fun setResend(value: Boolean) { resend = value }

    fun getMessage(): String? = message
    fun setMessage(value: String?) { message = value }

    fun getSection(): Section? = section
    fun setSection(value: Section?) { section = value }
}
