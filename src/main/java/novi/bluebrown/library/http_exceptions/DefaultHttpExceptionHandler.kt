/*
 * Turns failed HTTP calls into errors for a single-result emitter and a shared error stream, with
 * one retry budget for timeouts and authentication failures. handleException is the entry point:
 * it sends timeouts to handleFuelTimeOut, parses JSON error bodies into NoviError, and sends 401
 * statuses or LOGIUSER codes to handle401. handle401 parks the request while login is locked,
 * starts a retry on an IO coroutine, or reports NeedAutoLogin. All paths on one instance share
 * numberOfRetries, and only resetTries restores it.
 */
package novi.bluebrown.library.http_exceptions

import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velbetec.novilogger.ui.screens.network.LogReason
import com.velbetec.novilogger.ui.screens.network.LogType

import io.reactivex.Notification
import io.reactivex.SingleEmitter

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.ExceptionsCode
import novi.bluebrown.library.FuelTimeOut
import novi.bluebrown.library.InternalErrorCode
import novi.bluebrown.library.NeedAutoLogin
import novi.bluebrown.library.NoviError
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.PendingServiceOP
import novi.norbevel.library.Service
import novi.bluebrown.library.account.controllers.AutoLoginController
import novi.bluebrown.library.account.controllers.LoginController
import novi.bluebrown.library.account.controllers.SessionController
import novi.bluebrown.library.sportsbook.NoviException
import novi.bluebrown.library.sportsbook.controllers.userbets.UserBetsBaseController
import novi.bluebrown.library.sportsbook.utils.Utils
import novi.bluebrown.library.streamErrors
import novi.bluebrown.library.byteArrayToStringConvertingPascal

import novi.bluebrown.library.extensions.isJsonFormat

open class DefaultHttpExceptionHandler : HttpExceptionHandleConformer {

    /**
     * Starts at 1, so an instance allows a single retry across timeouts and 401s until resetTries
     * runs. For example, a timeout lowers it to 0 and redoes the request, and a later 401 then
     * goes straight to NeedAutoLogin.
     */
    private var numberOfRetries = 1

    override fun handleFuelTimeOut(
        service: Service,
        error: FuelTimeOut,
        noviRequest: NoviRequest?,
        callBackResponse: SingleEmitter<Pair<Body, Response>>
    ) {
        // With no retries left, the timeout is published only on streamErrors, as a NoviException
        // with InternalErrorCode.timeOut. Otherwise the budget is spent and the service re-sends
        // the request with the same emitter.
        if (numberOfRetries == 0) {
            streamErrors.onNext(
                Notification.createOnNext(
                    NoviException(InternalErrorCode.timeOut, "timeOut")
                )
            )
        } else {
            numberOfRetries -= 1
            service.redoRequest(noviRequest, callBackResponse)
        }
    }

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
        // FuelTimeOut inspects the Fuel error. When it reports a timeout the retry logic runs, and
        // execution then continues into the parsing below.
        val fuelTimeout = FuelTimeOut(responseError)
        if (fuelTimeout.isTimeOut()) {
            handleFuelTimeOut(
                service,
                fuelTimeout,
                noviRequest,
                callBackResponse
            )
        }

        try {
            // Joins every digit in the Fuel error message into one number, so "HTTP Exception 404"
            // gives 404. No digits, or a value that overflows, gives null. Logs and errors use the
            // status code first, then this value, then 999.
            val errorCode = responseError?.message?.filter { it.isDigit() }?.toIntOrNull()

            val errorParsed = if (body.isJsonFormat()) {
                // The JSON is re-read from the raw response bytes decoded as UTF-8, not from body.
                // It then goes through the converter returned by byteArrayToStringConvertingPascal
                // before Gson maps it to NoviError.
                val byteArray = data?.body()?.toByteArray()?.clone()
                val bytesToString = byteArray?.toString(Charsets.UTF_8)
                gson.fromJson(bytesToString?.let { byteArrayToStringConvertingPascal()(it) }, NoviError::class.java)
                    ?: run {
                        Utils.logNetwork("Service Error",data, data?.statusCode ?: errorCode ?: 999, noviRequest, responseError, LogType.Warning, LogReason.Network)
                        callBackResponse.onError(
                            NoviException(data?.statusCode ?: errorCode ?: 999, "Errro does not parsed as json")

                        )
                        return
                    }
            } else {
                Utils.logNetwork("Service Error",data, data?.statusCode ?: errorCode ?: 999, noviRequest, responseError, LogType.Warning, LogReason.Network)
                // For non-JSON bodies, a 401 status goes to handle401, and any other status fails
                // the emitter with the raw body as the message.
                val isUnauthorized = (data?.statusCode == StatusCodeType.UNAUTHORIZED.value)
                if (isUnauthorized) {
                    return handle401(
                        service = service,
                        request = noviRequest,
                        fuelRequest = request,
                        data = data,
                        callBackResponse = callBackResponse
                    )
                }
                return callBackResponse.onError(
                    Throwable(
                        body
                    )
                )
            }


            when {
                errorParsed.code != null -> {
                    val novi = NoviException(errorParsed.code, errorParsed.message)
                    // A LOGIUSER code is handled like a 401 while retries remain. Once the budget
                    // is 0 it falls through and is reported as an ordinary error on both the
                    // emitter and streamErrors.
                    if ((novi.code == ExceptionsCode.LOGIUSER.code) && (numberOfRetries != 0)) {
                        handle401(
                            service = service,
                            request = noviRequest,
                            fuelRequest = request,
                            data = data,
                            callBackResponse = callBackResponse
                        )
                        return
                    }
                    callBackResponse.onError(novi)
                    streamErrors.onNext(
                        Notification.createOnNext(
                            novi
                        )
                    )
                    Utils.logNetwork("Service Error",data, data?.statusCode ?: errorCode ?: 999, noviRequest, responseError, LogType.Warning, LogReason.Network)
                }
                else -> {
                    callBackResponse.onError(Throwable(body))
                    Utils.logNetwork("Service Error",data, data?.statusCode ?: errorCode ?: 999, noviRequest, responseError, LogType.Warning, LogReason.Network)
                }
            }
        } catch (e: JsonParseException) {
            val errorCode = responseError?.message?.filter { it.isDigit() }?.toIntOrNull()
            callBackResponse.onError(e)
            Utils.logNetwork("Service Error",data, data?.statusCode ?: errorCode ?: 999, noviRequest, responseError, LogType.Warning, LogReason.Network)
        }

    }

    override fun handle401(
        service: Service,
        request: NoviRequest?,
        fuelRequest: Request,
        data: Response?,
        callBackResponse: SingleEmitter<Pair<Body, Response>>
    ) {
        // While login is locked, requests from other services are parked in ConnectionStorage with
        // their emitter instead of being retried. The login, auto-login and session controllers
        // are exempt, so their own calls are never parked.
        if ((ConnectionStorage.isLoginLocked() &&
                    service !is LoginController &&
                    service !is AutoLoginController && service !is SessionController
                    )
        ) {
            return ConnectionStorage.addPending401(
                PendingServiceOP(
                    service,
                    callBackResponse
                )
            )
        }
        if (numberOfRetries > 0) {
            numberOfRetries -= 1
            // The retry runs asynchronously on Dispatchers.IO and this method returns at once, so
            // the outcome must arrive through callBackResponse.
            CoroutineScope(Dispatchers.IO).async {
                retryHandle401(
                    autoLoginService = service,
                    request = request,
                    callBackResponse = callBackResponse
                )
            }
            return
        } else {
            callBackResponse.onError(NeedAutoLogin(request))
            // With no retries left the caller always gets NeedAutoLogin. UserBetsBaseController
            // services stop there, while all others also signal it as an error on streamErrors.
            if (service is UserBetsBaseController) return
            streamErrors.onError(NeedAutoLogin(request))
        }
    }

    /**
     * Restores the one-retry budget shared by the timeout and 401 paths.
     */
    override fun resetTries() {
        this.numberOfRetries = 1
    }

}
