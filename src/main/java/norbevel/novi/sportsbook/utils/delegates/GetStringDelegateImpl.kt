package norbevel.novi.sportsbook.utils.delegates

import android.content.Context

/** Strings of the given context, so of its current locale. */
class GetStringDelegateImpl(private val context: Context) : GetStringDelegate {
    override fun getString(id: Int): String = context.getString(id)
}
