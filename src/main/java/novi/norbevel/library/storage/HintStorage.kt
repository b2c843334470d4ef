package novi.norbevel.library.storage

import novi.bluebrown.library.storage.NoviLocalStorage

/**
 * The tooltip sysnames the user has already gone through. A recorded sysname is kept in the
 * library's preferences, so its tooltip is not shown again.
 */
class HintStorage {
    companion object {
        val shared = HintStorage()
    }

    private val lock = Any()
    private var recorded: MutableSet<String>? = null

    /**
     * A snapshot of the recorded sysnames.
     */
    val toolTipLocal: Set<String>
        get() = synchronized(lock) { loaded().toSet() }

    fun addSysname(sysname: String) {
        synchronized(lock) {
            val sysnames = loaded()
            if (!sysnames.add(sysname)) return
            try {
                NoviLocalStorage.license.putTooltipStorage(sysnames)
            } catch (e: UninitializedPropertyAccessException) {
                // Not initialised yet: nothing can be stored.
            }
        }
    }

    private fun loaded(): MutableSet<String> {
        recorded?.let { return it }
        return try {
            NoviLocalStorage.license.getToolTip().toMutableSet().also { recorded = it }
        } catch (e: UninitializedPropertyAccessException) {
            // Not initialised yet: read again on the next call.
            mutableSetOf()
        }
    }
}
