package novi.bluebrown.library.account.request.register

/**
 * Why codes are being verified. value is what the verification requests send as "reason"; a null
 * reason (the callers' default) means the verification of a new registration.
 */
enum class VerificationReason(val value: String) {
    Registration("registration"),
    UpdateEmail("update-email"),
    UpdateMobile("update-mobile")
}
