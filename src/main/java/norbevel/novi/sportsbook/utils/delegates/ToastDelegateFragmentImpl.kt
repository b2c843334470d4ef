package norbevel.novi.sportsbook.utils.delegates

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows nothing once the fragment has left its activity. */
class ToastDelegateFragmentImpl(private val fragment: Fragment) : ToastDelegate {
    override fun makeText(text: Int) {
        val context = fragment.context ?: return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
