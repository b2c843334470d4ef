/*
 * Handles failed bet slip HTTP responses. Unauthorized, not-found and bad-request statuses have
 * their body decoded as a BetSlipErrorMessage and routed to one of the two constructor callbacks.
 * Every other status goes to DefaultHttpExceptionHandler's handling.
 */
package novi.bluebrown.library.managers

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.google.gson.Gson

import io.reactivex.SingleEmitter

import kotlinx.serialization.decodeFromString

import novi.bluebrown.library.NoviRequest
import novi.norbevel.library.Service
import novi.bluebrown.library.http_exceptions.DefaultHttpExceptionHandler
import novi.bluebrown.library.http_exceptions.StatusCodeType
import novi.bluebrown.library.sportsbook.internal.models.events.AnonymousPlayer
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipErrorMessage
import novi.bluebrown.library.sportsbook.internal.models.events.NotFoundError
import novi.bluebrown.library.sportsbook.utils.DeserializeJson

class BetslipHttpExceptionHandler(private val updateBetSlipCallBack: (Unit) -> Unit, private val displayBetSlipError : (BetSlipErrorMessage) -> Unit) : DefaultHttpExceptionHandler(){
    override fun handleException(
        service: Service,
        data: Response?,
        noviRequest: NoviRequest?,
        request: Request,
        body: String,
        gson: Gson,
        callBackResponse: SingleEmitter<Pair<Body, Response>>,
        responseError: FuelError?
    ) {
        
        if (
            (data?.statusCode == StatusCodeType.UNAUTHORIZED.value) ||
            (data?.statusCode == StatusCodeType.NOTFOUND.value) ||
            (data?.statusCode == StatusCodeType.BADREQUEST.value)
        ) {
            val message = DeserializeJson.json.decodeFromString<BetSlipErrorMessage>(body)
            // Not-found and anonymous-player errors ask the owner to refresh the bet slip; any
            // other decoded message is passed on for display.
            if(message is NotFoundError || message is AnonymousPlayer){
                updateBetSlipCallBack(Unit)
            } else {
                displayBetSlipError(message)    
            }
        }
        
        else {
            // A null data gives a null status code, which matches none of the three checks and
            // lands here.
            super.handleException(service, data, noviRequest, request, body, gson, callBackResponse, responseError)
        }
        
    }
}
