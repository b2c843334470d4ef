package novi.bluebrown.library

import io.reactivex.Notification
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The library's shared error stream. Errors travel as notifications, so the stream itself never
 * terminates: onError(e) is delivered as an onError notification (Notification.isOnError) and
 * later errors still reach every subscriber.
 */
class ErrorStream : Subject<Notification<Exception>>() {

    private val subject: Subject<Notification<Exception>> =
        PublishSubject.create<Notification<Exception>>().toSerialized()

    override fun subscribeActual(observer: Observer<in Notification<Exception>>) {
        subject.subscribe(observer)
    }

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: Notification<Exception>) {
        subject.onNext(t)
    }

    override fun onError(e: Throwable) {
        subject.onNext(Notification.createOnError(e))
    }

    /**
     * The stream outlives every screen, so completion is ignored.
     */
    override fun onComplete() {}

    override fun hasObservers(): Boolean = subject.hasObservers()

    override fun hasThrowable(): Boolean = false

    override fun hasComplete(): Boolean = false

    override fun getThrowable(): Throwable? = null
}

val streamErrors: ErrorStream = ErrorStream()

/**
 * Same stream as streamErrors, for callers that ask for it by function.
 */
@JvmName("streamErrorsStream")
fun getStreamErrors(): ErrorStream = streamErrors
