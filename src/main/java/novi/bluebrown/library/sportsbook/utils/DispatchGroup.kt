package novi.bluebrown.library.sportsbook.utils

/**
 * Waits for a group of tasks: each enters with a key and leaves with it; the notify action runs
 * once no key is left, at once when none entered.
 */
class DispatchGroup {
    private val entered = HashMap<Int, Int>()
    private var action: (() -> Unit)? = null

    @Synchronized
    fun enter(key: Int) {
        entered[key] = (entered[key] ?: 0) + 1
    }

    fun leave(key: Int) {
        val done = synchronized(this) {
            val count = entered[key] ?: return
            if (count > 1) entered[key] = count - 1 else entered.remove(key)
            takeActionIfDone()
        }
        done?.invoke()
    }

    fun notify(action: () -> Unit) {
        val done = synchronized(this) {
            this.action = action
            takeActionIfDone()
        }
        done?.invoke()
    }

    private fun takeActionIfDone(): (() -> Unit)? =
        if (entered.isEmpty()) action.also { action = null } else null
}
