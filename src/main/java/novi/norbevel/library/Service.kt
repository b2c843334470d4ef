/*
 * Runs NoviRequest GET and POST calls through Fuel and hands the results to an RxJava Single
 * emitter. doRequest wraps each call in a Single whose create block either queues the call in
 * ConnectionStorage while the session is locked or launches executeGet or executePost on an IO
 * coroutine. Each Fuel callback ends in deserializer, which stores cookies from successful
 * replies, passes failures to the injected HttpExceptionHandleConformer and emits the body on
 * success. The emitter, noviRequest and job fields hold the most recent call, and
 * continuePendingRequest reruns that stored request.
 */
package novi.norbevel.library

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Body
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.google.gson.Gson
import com.velbetec.novilogger.utils.NoviTimeLogger
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import novi.bluebrown.library.ConnectionStorage
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.NoviRequest.Method.GET
import novi.bluebrown.library.NoviRequest.Method.POST
import novi.bluebrown.library.PendingServiceOP
import novi.bluebrown.library.http_exceptions.HttpExceptionHandleConformer
import novi.bluebrown.library.http_exceptions.StatusCodeType.SUCCESS

abstract class Service(private val httpExceptionHandler: HttpExceptionHandleConformer) {

    /**
     * Set on each subscription to a Single from doRequest, so a later subscription replaces the
     * earlier emitter.
     */
    var emitter : SingleEmitter<*>? = null
    var job : Job? = null
    var noviRequest: NoviRequest? = null
    var disposable : CompositeDisposable = CompositeDisposable()
        protected set

    private var tokenDisposable: Disposable? = null

    private val UTF8_CHARSET = Charset.forName("UTF-16")

    /**
     * Connect timeout in milliseconds; the read timeout is twice this, so 20000 gives 40000 ms.
     */
    val timeOutMilisTime = 20000

    /**
     * The returned Single sends nothing until it is subscribed, and each subscription runs the
     * create block again.
     */
    internal fun doRequest(request: NoviRequest): Single<Pair<Body, Response>> {

        val disposable = Single.create<Pair<Body, Response>> { emitter ->

            this.emitter = emitter
            this.noviRequest = request

            // While the session is locked, queue the request until it is released
            if (request.lockService.not() && ConnectionStorage.isSessionLocked()) {
                ConnectionStorage.addPending401(PendingServiceOP(this, emitter))
                return@create
            }

            // The lock is set before the network call starts, so any other request subscribed in
            // the meantime is queued by the check above.
            if (this.noviRequest?.lockService == true) {
                ConnectionStorage.setSessionLocked(true)
            }

            // Methods other than GET and POST start no job and never signal the emitter.
            when (request.method) {
                GET -> {
                    job = CoroutineScope(Dispatchers.IO).launch {
                        executeGet(request, emitter)
                    }
                    job?.start()
                }
                POST -> {
                    job = CoroutineScope(Dispatchers.IO).launch {
                        executePost(request, emitter)
                    }
                    job?.start()
                }
                else -> {}
            }
        }
        return disposable
    }

    internal fun executeGet(request: NoviRequest, callBackResponse: SingleEmitter<Pair<Body, Response>>): CancellableRequest {

        // The timer key is the hashCode of the noviRequest field rather than of the request
        // argument, so the stop in the callback pairs with this start only while the field still
        // holds the same request.
        NoviTimeLogger.startTimer(noviRequest.hashCode())

        // Map plus lets query parameters override defaults with the same key: defaults {lang=en}
        // and query {lang=de} give lang=de.
        val params = request.getDefaultUrlParams().toMap() + (request.queryParameter?.toMap() ?: emptyMap())

        return Fuel.get(request.baseUrl + request.path, params.toList())
                .header(request.header ?: request.getDefaultHeadersFor(request.baseUrl))
                .timeout(timeOutMilisTime)
                .timeoutRead(timeOutMilisTime * 2)
                .response { data, readLog, responseError ->

                    NoviTimeLogger.stopTimer(noviRequest.hashCode())

                    deserializer(readLog, data, responseError.component2(), callBackResponse)
                }
    }

    internal fun executePost(request: NoviRequest, callBackResponse: SingleEmitter<Pair<Body, Response>>): CancellableRequest {

        NoviTimeLogger.startTimer(noviRequest.hashCode())

        val params =
            request.getDefaultUrlParams().toMap() + (request.queryParameter?.toMap() ?: emptyMap())

        // Without a body the parameters travel as the only payload; with one, the body string is
        // sent encoded as UTF-8.
        return if (request.body == null) {
            Fuel.post(request.baseUrl + request.path, params.toList())
                .header(request.header ?: request.getDefaultHeadersFor(request.baseUrl))
                .timeout(timeOutMilisTime)
                .timeoutRead(timeOutMilisTime * 2)
                .response { data, readLog, responseError ->

                    NoviTimeLogger.stopTimer(noviRequest.hashCode())

                    deserializer(readLog, data, responseError.component2(), callBackResponse)
                }
        } else {
            return Fuel.post(request.baseUrl + request.path, params.toList())
                .header(request.header ?: request.getDefaultHeadersFor(request.baseUrl))
                .timeout(timeOutMilisTime)
                .timeoutRead(timeOutMilisTime * 2)
                .body(request.body!!, Charset.forName("UTF-8"))
                .response { data, readLog, responseError ->

                    NoviTimeLogger.stopTimer(noviRequest.hashCode())

                    deserializer(readLog, data, responseError.component2(), callBackResponse)
                }
        }
    }

    internal fun deserializer(
        data: Response,
        request: Request,
        responseError: FuelError?,
        callBackResponse: SingleEmitter<Pair<Body, Response>>
    ) {

        val gson = Gson()

        // Errors reported by Fuel go to the handler together with the response body decoded as
        // UTF-8; this method emits nothing itself on this path.
        if (responseError != null) {

            val responseErrorStringify = data.body().toByteArray().toString(Charsets.UTF_8)

            httpExceptionHandler.handleException(
                this,
                data,
                noviRequest,
                request,
                responseErrorStringify,
                gson,
                callBackResponse,
                responseError
            )

            return
        }

        val response = extractCookies(data)

        // Cookies are stored only from a reply whose status equals SUCCESS.value, keyed by the
        // base URL of the current request.
        if(response.first.isNotEmpty() && data.statusCode == SUCCESS.value) {
            ConnectionStorage.updateCookies(response.first, noviRequest?.baseUrl)
        }

        // A reply that Fuel did not flag as an error but whose status differs from SUCCESS.value
        // also goes to the handler, here with a null error.
        if (data.statusCode != SUCCESS.value) {
            val responseErrorStringify = data.body().toByteArray().toString(Charsets.UTF_8)

            httpExceptionHandler.handleException(
                this,
                data,
                noviRequest,
                request,
                responseErrorStringify,
                gson,
                callBackResponse,
                responseError
            )
            return
        }

        // Retry counting in the handler restarts only after a successful reply.
        httpExceptionHandler.resetTries()

        callBackResponse.onSuccess(Pair(data.body(), data))
    }

    /**
     * Reissues a request straight through executeGet or executePost, bypassing the session lock
     * check and queueing in doRequest; request must not be null.
     */
    internal fun redoRequest(request: NoviRequest?, callBackResponse: SingleEmitter<Pair<Body, Response>>) {
        when (request!!.method) {
            GET -> {
                executeGet(request, callBackResponse)
            }
            POST -> {
                executePost(request, callBackResponse)
            }
            else -> {}
        }
    }

    /**
     * Resumes a queued call by resending the request stored in noviRequest to the given emitter;
     * with no stored request it returns without signalling the emitter.
     */
    internal fun continuePendingRequest(callBackResponse: SingleEmitter<Pair<Body, Response>>) {

        if (noviRequest == null) {
            return
        }

        when (noviRequest!!.method) {
            GET -> {
                executeGet(this.noviRequest!!, callBackResponse)
            }
            POST -> {
                executePost(this.noviRequest!!, callBackResponse)
            }
            else -> {}
        }
    }

    /**
     * Reads each Set-Cookie header, keeps only the part before the first semicolon and splits it
     * at the first equals sign, so "srv_id=a=b; Path=/" gives key srv_id and value a=b. A later
     * header with the same name overwrites an earlier one; the second element of the pair is the
     * srv_id value or null.
     */
    private fun extractCookies(data: Response): Pair<Map<String , String>, String?> {
        val cookies = mutableMapOf<String, String>()
        data.headers["Set-Cookie"].forEach {
            val cookieSplit = it.split(";").firstOrNull()?.split("=", limit = 2)
            val keys = cookieSplit?.get(0) ?: ""
            val cookie = cookieSplit?.get(1) ?: ""
            cookies[keys] = cookie
        }
        return Pair(cookies, cookies["srv_id"])
    }
}
