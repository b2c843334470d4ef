package novi.bluebrown.library.signalr.io

/**
 * Base of the models a hub method answers with.
 */
abstract class SignalRResponse
