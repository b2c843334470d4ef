/*
 * Shows short toasts with the activity as context.
 */
package norbevel.novi.sportsbook.utils.delegates

import android.app.Activity
import android.widget.Toast

class ToastDelegateActivityImpl(private val activity: Activity) : ToastDelegate {
    override fun makeText(text: Int) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
