package norbevel.novi.sportsbook.utils.extensions

import java.lang.ref.WeakReference

/** A weak reference to this object, for callbacks that must not keep a screen alive. */
fun <T> T.weakSelf(): WeakReference<T> = WeakReference(this)

@JvmName("weakSelfOn")
fun <T> weakSelf(value: T): WeakReference<T> = WeakReference(value)
