package novi.bluebrown.library.models

/** A failure the caller has already dealt with; it keeps the original exception and its message. */
class HandledException(val exception: Throwable) : Exception(exception.message, exception)
