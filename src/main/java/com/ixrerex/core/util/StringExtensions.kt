package com.ixrerex.core.util

/**
 * Runs [block] with the string only when it is neither null nor empty.
 */
inline fun String?.isNotNullOrEmpty(block: (String) -> Unit) {
    if (!this.isNullOrEmpty()) block(this)
}
