package novi.bluebrown.library.utils

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * A value guarded by a read-write lock: many threads may read it at once, a write is exclusive.
 */
class ReadWriteLock<T>(initialValue: T) {

    private val lock = ReentrantReadWriteLock()
    private var value: T = initialValue

    fun get(): T = lock.read { value }

    fun set(newValue: T) {
        lock.write { value = newValue }
    }
}
