package novi.bluebrown.library

/**
 * The same report as log(message, path, exception), with the message as receiver.
 */
fun String.log(path: String, exception: Throwable) {
    log(this, path, exception)
}
