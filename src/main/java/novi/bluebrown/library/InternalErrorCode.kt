package novi.bluebrown.library

/**
 * Codes the library raises itself, outside the server's range of codes.
 */
object InternalErrorCode {
    /** A call timed out for the first time and is being retried. */
    const val firstTimeOutAlert = 4080

    /** A call timed out again after its retry. */
    const val timeOut = 4081
}
