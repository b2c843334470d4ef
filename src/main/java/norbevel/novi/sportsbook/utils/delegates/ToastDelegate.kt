package norbevel.novi.sportsbook.utils.delegates

import androidx.annotation.StringRes

/** Short messages to the user. */
interface ToastDelegate {
    fun makeText(@StringRes text: Int)
}
