package norbevel.novi.sportsbook.utils.webclients

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * The app's WebChromeClient. With an activity it shows a page's full-screen content (video) over
 * the activity's window and removes it when the page leaves full screen.
 */
class NoviChromeWebClient(private val activity: Activity? = null) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        val decor = activity?.window?.decorView as? ViewGroup
        if (view == null || decor == null || customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        decor.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        (activity?.window?.decorView as? ViewGroup)?.removeView(view)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
