package norbevel.novi.sportsbook.utils.delegates

/**
 * Runs follow-ups (post-registration limits, a user refresh) once per session for a signed-in
 * user whose registration is complete.
 */
interface RegistrationCheckStateConformer {
    fun checkRegistrationState(onRegistrationComplete: () -> Unit)
}
