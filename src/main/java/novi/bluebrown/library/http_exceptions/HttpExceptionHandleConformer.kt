package novi.bluebrown.library.http_exceptions

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.google.gson.Gson

import io.reactivex.SingleEmitter

import novi.bluebrown.library.FuelTimeOut
import novi.bluebrown.library.NoviRequest
import novi.norbevel.library.Service

/**
 * Decides what happens to a failed call of a Service: retry it, queue it behind a login, or pass
 * the error to callBackResponse and the shared error stream.
 */
interface HttpExceptionHandleConformer {

    fun handleFuelTimeOut(
        service: Service,
        error: FuelTimeOut,
        noviRequest: NoviRequest?,
        callBackResponse: SingleEmitter<Pair<Body, Response>>
    )

    /**
     * data is the server's answer (null when none arrived), request the Fuel request that was
     * sent and body the answer's text.
     */
    fun handleException(
        service: Service,
        data: Response?,
        noviRequest: NoviRequest?,
        request: Request,
        body: String,
        gson: Gson,
        callBackResponse: SingleEmitter<Pair<Body, Response>>,
        responseError: FuelError?
    )

    fun handle401(
        service: Service,
        request: NoviRequest?,
        fuelRequest: Request,
        data: Response?,
        callBackResponse: SingleEmitter<Pair<Body, Response>>
    )

    /**
     * Called after every successful call, so the retry budget is restored.
     */
    fun resetTries()

    /**
     * Sends the request again through its service; the answer goes to callBackResponse. The
     * session cookies stored since the 401 (by a login that ran meanwhile) are sent with it.
     */
    fun retryHandle401(
        autoLoginService: Service,
        request: NoviRequest?,
        callBackResponse: SingleEmitter<Pair<Body, Response>>
    ) {
        if (request == null) {
            autoLoginService.continuePendingRequest(callBackResponse)
        } else {
            autoLoginService.redoRequest(request, callBackResponse)
        }
    }
}
