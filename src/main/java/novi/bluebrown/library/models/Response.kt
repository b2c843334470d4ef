package novi.bluebrown.library.models

/**
 * The outcome of a call as the app's observers get it: a value on success, the handled failure
 * otherwise.
 */
class Response<T> private constructor(val value: T?, val failed: HandledException?) {

    val isSuccess: Boolean
        get() = failed == null

    companion object {
        fun <T> createOnSuccess(value: T): Response<T> = Response(value, null)

        fun <T> createOnError(failed: HandledException): Response<T> = Response(null, failed)
    }
}
