package novi.bluebrown.library.signalr.exceptions

/**
 * Errors of the SignalR managers.
 */
sealed class SignalRExceptions(message: String) : Exception(message) {

    /**
     * A hub method call that was not sent.
     */
    class SignalRExecuteExceptions(val type: SignalRExecuteExceptionTypes) :
        SignalRExceptions("SignalR call not executed: $type")
}
