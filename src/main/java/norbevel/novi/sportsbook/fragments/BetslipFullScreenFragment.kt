package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.Window

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import norbevel.novi.sportsbook.utils.webclients.RotationListener

import java.lang.ref.WeakReference

/**
 * The bet slip of the full-screen live event: the same slip, laid over the whole window of the
 * activity instead of the bottom frame. It keeps the rotation the event screen reports in its
 * arguments, under the key the event screen uses.
 */
class BetslipFullScreenFragment : BetSlipFragment() {

    companion object {
        private const val TAG = "BetSlipFullScreenFragment"
        private const val ROTATION_STATUS = "ROTATION_STATUS"

        /**
         * The slip on screen, if any; closeBetSlip gets no activity to look it up in.
         */
        private var current: WeakReference<BetslipFullScreenFragment>? = null

        /**
         * Lays the slip over the whole window of the activity (window, else activityWindow),
         * unless it is there already. arguments carries the rotation of the event screen; the
         * slip shown is the one of the bet slip manager in use.
         */
        fun show(
            activityWindow: WeakReference<Window?>,
            arguments: Bundle,
            binding: ViewBinding?,
            window: Window?
        ) {
            val activity = (window ?: activityWindow.get())?.context as? FragmentActivity
                ?: binding?.root?.context as? FragmentActivity
                ?: return
            val fm = activity.supportFragmentManager
            if (fm.isStateSaved || fm.findFragmentByTag(TAG) != null) return
            val fragment = BetslipFullScreenFragment().apply { this.arguments = arguments }
            fragment.closeAction = { closeBetSlip(window) }
            fm.beginTransaction()
                .add(android.R.id.content, fragment, TAG)
                .commitAllowingStateLoss()
        }

        /**
         * Removes the full-screen slip laid over window, if it is shown.
         */
        fun closeBetSlip(window: Window?) {
            current?.get()?.let { fragment ->
                val shownIn = fragment.activity?.window
                if (window == null || shownIn == null || shownIn === window) fragment.closeBetSlip(null)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        current = WeakReference(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (current?.get() === this) current = null
    }

    /**
     * Stores the rotation the event screen switched to.
     */
    fun notifyHasRotated(status: RotationListener.RotationStatus) {
        arguments?.putString(ROTATION_STATUS, status.name)
    }
}
