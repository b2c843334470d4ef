package novi.bluebrown.library.utils

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject

/**
 * The app's shared clocks (RxJava 1). timerGames ticks every second while started, for
 * countdowns; timerCarousel ticks every CAROUSEL_SECONDS seconds while started and not frozen,
 * to move the carousels on.
 */
object TimerManager {

    const val CAROUSEL_SECONDS = 5L

    private val gamesTicks = PublishSubject.create<Long>()
    private val carouselTicks = PublishSubject.create<Long>()
    private val frozen = AtomicBoolean(false)
    private val secondsSinceSlide = AtomicLong(0)
    private var clock: Subscription? = null

    val timerGames: Observable<Long> = gamesTicks.onBackpressureDrop()

    val timerCarousel: Observable<Long> = carouselTicks.onBackpressureDrop()

    /**
     * Starts the one-second clock; does nothing while it is already running.
     */
    @Synchronized
    fun start() {
        if (clock?.isUnsubscribed == false) return
        clock = Observable.interval(1, TimeUnit.SECONDS).subscribe({ tick ->
            gamesTicks.onNext(tick)
            if (!frozen.get() && secondsSinceSlide.incrementAndGet() >= CAROUSEL_SECONDS) {
                secondsSinceSlide.set(0)
                carouselTicks.onNext(tick)
            }
        }, { })
    }

    @Synchronized
    fun stop() {
        clock?.unsubscribe()
        clock = null
    }

    /**
     * Holds the carousel where it is, for example while the user drags it.
     */
    fun freezeCarousel() {
        frozen.set(true)
    }

    /**
     * Lets the carousel move again, a full interval after this call.
     */
    fun continueCarousel() {
        secondsSinceSlide.set(0)
        frozen.set(false)
    }
}
