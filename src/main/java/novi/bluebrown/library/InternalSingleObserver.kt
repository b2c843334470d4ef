/*
 * Adapts an RxJava Single that emits a Fuel response paired with its body text into typed
 * callbacks. A successful status is parsed with Gson into the given class and handed to onSucceed.
 * Any other status, or an error, becomes a ServerException for onFailed or, when none can be
 * built, is pushed to streamErrors. The Disposable from onSubscribe is kept and optionally added
 * to a shared CompositeDisposable, and both the success and error paths remove and dispose it when
 * they finish.
 */
package novi.bluebrown.library

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.isClientError
import com.github.kittinunf.fuel.core.isServerError
import com.github.kittinunf.fuel.core.isSuccessful
import com.google.gson.Gson

import io.reactivex.Notification
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlin.Pair

import novi.bluebrown.library.handlers.ErrorHandler

abstract class InternalSingleObserver<T>(
        private val className: Class<T>,
        private val gSon:Gson,
        private val disposable: CompositeDisposable?
) : SingleObserver<Pair<Response, String>> {

    abstract fun onSucceed(data: T)

    abstract fun onFailed(exception: ServerException)

    var dispose:Disposable? = null
    override fun onSubscribe(d: Disposable) {
        dispose = d
        disposable?.add(d)

    }

    override fun onSuccess(data: Pair<Response, String>) {
        try {
            val (response, string) = data
            if (response.isSuccessful) {

                val result = gSon.fromJson(string, className)
                // This test is false both when the subscription is disposed and when onSubscribe
                // never stored one, so in either case the parsed result is dropped.
                if (dispose?.isDisposed == false){
                    onSucceed(result!!)
                    ErrorHandler(javaClass).setLevel(4).setMessage(result)
                }


            } else {
                // Every branch throws ServerException(response); the catch blocks below hand it to
                // onError, which routes it to onFailed.
                when {
                    response.isClientError -> {
                        throw ServerException(response)
                    }
                    response.isServerError -> {
                        throw ServerException(response)
                    }
                    else -> {
                        throw ServerException(response)
                    }
                }
            }


        } catch (e: InterruptedException) {
            onError(e)
        } catch (e: RuntimeException) {
            onError(e)
        } catch (e: Exception) {
            onError(e)
        }
        removeDisposable()
    }

    override fun onError(exception: Throwable) {
        var error: ServerException? = null
        // Branches are tested in order and the first match wins; only the FuelError and
        // ServerException branches set error.
        when {
            exception is InterruptedException -> {
                ErrorHandler(javaClass).setLevel(5).setException(exception).show()
            }
            exception is RuntimeException -> {
                ErrorHandler(javaClass).setLevel(6).setException(exception).show()
            }
            exception is FuelError -> {
                error = ServerException(exception.response)
                ErrorHandler(javaClass).setLevel(5).setMessage("Server Exception").setException(error).show()
            }
            exception is ServerException -> {
                error = exception
                ErrorHandler(javaClass).setLevel(5).setException(exception).show()
            }
            else -> {
                ErrorHandler(javaClass).setLevel(6).setException(Exception(exception)).show()
            }
        }
        // Errors that produced no ServerException are wrapped and emitted on streamErrors instead
        // of reaching the subclass.
        if (error == null) {
            streamErrors.onNext(Notification.createOnNext(Exception(exception)))
        } else {
            onFailed(error)
        }
        removeDisposable()
    }

    private fun removeDisposable(){
        dispose?.let {
            disposable?.remove(it)
            it.dispose()
        }
    }

}
