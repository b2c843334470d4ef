package novi.bluebrown.library.sportsbook

/**
 * Error raised by the library. code is a server status, an ExceptionsCode value or an internal
 * code; method names the call that failed when known, and exception keeps the original cause.
 */
class NoviException(
    val code: Int,
    override val message: String?,
    val method: String? = null,
    val exception: Throwable? = null,
    val causeMessage: String? = null
) : Exception(message, exception) {

    override fun toString(): String {
        return "NoviException(code=$code, message=$message, method=$method, cause=$causeMessage)"
    }
}
