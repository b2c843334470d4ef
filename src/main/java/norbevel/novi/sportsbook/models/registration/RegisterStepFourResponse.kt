package norbevel.novi.sportsbook.models.registration

/**
 * The state of the verification codes step after a submit: whether it succeeded, which of the
 * email and phone sections still show, which were just verified, and the messages of each field.
 */
class RegisterStepFourResponse {
    private var successFull: Boolean? = null
    private var emailVerified: Boolean = false
    private var phoneVerified: Boolean = false
    private var emailSectionVisibility: Boolean? = null
    private var phoneSectionVisibility: Boolean? = null
    private var genericErrorMessage: String? = null
    private var mobileMessage: String? = null
    private var emailMessage: String? = null

    fun getSuccessFull(): Boolean? = successFull
    fun setSuccessFull(value: Boolean?) { successFull = value }

    fun getEmailVerified(): Boolean = emailVerified
    fun setEmailVerified(value: Boolean) { emailVerified = value }

    fun getPhoneVerified(): Boolean = phoneVerified
    fun setPhoneVerified(value: Boolean) { phoneVerified = value }

    fun getEmailSectionVisibility(): Boolean? = emailSectionVisibility
    fun setEmailSectionVisibility(value: Boolean?) { emailSectionVisibility = value }

    fun getPhoneSectionVisibility(): Boolean? = phoneSectionVisibility
    fun setPhoneSectionVisibility(value: Boolean?) { phoneSectionVisibility = value }

    fun getGenericErrorMessage(): String? = genericErrorMessage
    fun setGenericErrorMessage(value: String?) { genericErrorMessage = value }

    fun getMobileMessage(): String? = mobileMessage
    fun setMobileMessage(value: String?) { mobileMessage = value }

    fun getEmailMessage(): String? = emailMessage
    fun setEmailMessage(value: String?) { emailMessage = value }
}
