package novi.bluebrown.library.signalr.exceptions

/**
 * Why a hub method call was refused before it was sent.
 */
enum class SignalRExecuteExceptionTypes {
    EmptyMethod
}
