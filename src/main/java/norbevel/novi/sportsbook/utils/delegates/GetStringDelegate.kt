package norbevel.novi.sportsbook.utils.delegates

import androidx.annotation.StringRes

/** Gives models access to string resources without holding a context. */
interface GetStringDelegate {
    fun getString(@StringRes id: Int): String
}
