package novi.bluebrown.library

import io.reactivex.SingleEmitter

import novi.norbevel.library.Service

/**
 * A request held back while the login or session is locked: the service that owns it and the
 * emitter its answer goes to once it is replayed.
 */
class PendingServiceOP<T>(
    val service: Service,
    val callBackResponse: SingleEmitter<T>
)
