package norbevel.novi.sportsbook.utils

import java.util.concurrent.atomic.AtomicInteger

/** Ids for notifications that have none of their own, so each is shown separately. */
object NotificationID {
    private val counter = AtomicInteger(1)

    val id: Int
        get() = counter.incrementAndGet()
}
