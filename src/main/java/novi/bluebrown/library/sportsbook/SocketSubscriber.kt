/*
 * Tracks one socket subscription and when it is next due for a refresh. Each instance holds a
 * deadline, set to creation time plus delayTime and pushed forward again by updateData. Because it
 * implements Delayed, subscribers can be ordered by whichever deadline comes soonest. Callers poll
 * isUpdateAvailiable to learn whether the window has passed. Equality compares only page, key and
 * value.
 */
package novi.bluebrown.library.sportsbook

import com.google.gson.internal.LinkedTreeMap
import java.util.concurrent.Delayed
import java.util.concurrent.TimeUnit
import novi.bluebrown.library.signalr.HubType

data class SocketSubscriber(val page: String,
                            val key: String,
                            val value: String,
                            val hubType: HubType,
                            val contentId: Int = 0,
                            val delayTime: Long = SocketTimer.DEFAULT_DELAY,
                            var timeStamp: String? = null,
                            var allData: LinkedTreeMap<String, Any>? = null): Delayed {
    /**
     * Absolute deadline in epoch milliseconds; for example, created at 1000 with delayTime 2000,
     * it is 3000.
     */
    private var realDelayTime = System.currentTimeMillis() + delayTime

    /**
     * Remaining milliseconds until the deadline, computed fresh on every call and negative once it
     * has passed.
     */
    override fun getDelay(timeUnit: TimeUnit?)= realDelayTime - System.currentTimeMillis()

    fun updateData() {
        // Restarts the full delayTime window from the current moment.
        realDelayTime = System.currentTimeMillis() + delayTime
    }

    /**
     * True only strictly after the deadline, so an update is not yet available at the exact
     * millisecond it falls due.
     */
    fun isUpdateAvailiable() = realDelayTime < System.currentTimeMillis()

    override fun compareTo(other: Delayed?): Int {
        if(other == null) return 1
        if(other === this) return 0

        // With this subscriber 500 ms from due and the other 1500 ms, diff is -1000, so this one
        // sorts first.
        val diff = this.getDelay(TimeUnit.MILLISECONDS) - other.getDelay(TimeUnit.MILLISECONDS)

        return if(diff <= 0) (if (diff == 0L) 0 else -1) else 1
    }

    override fun equals(other: Any?): Boolean {
        // A null other has a different class here, so it returns false.
        if (javaClass != other?.javaClass) return false

        other as SocketSubscriber

        if (key != other.key) return false
        if (value != other.value) return false
        if (page != other.page) return false

        return true
    }

    override fun toString(): String {
        return "SocketSubscriber(page='$page', key='$key', value='$value', contentId=$contentId, delayTime=$delayTime)"
    }

    override fun hashCode(): Int {
        var result = page.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + hubType.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + delayTime.hashCode()
        result = 31 * result + (timeStamp?.hashCode() ?: 0)
        result = 31 * result + (allData?.hashCode() ?: 0)
        return result
    }
}
