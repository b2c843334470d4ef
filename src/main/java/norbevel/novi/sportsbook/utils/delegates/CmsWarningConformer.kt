package norbevel.novi.sportsbook.utils.delegates

import android.view.ViewGroup

/** Shows the warnings the CMS sends the signed-in user (account notices, limits). */
interface CmsWarningConformer {

    /** Starts showing the warnings in [container]; [isCasino] tells the casino screens apart. */
    fun handleCmsWarningPopup(container: ViewGroup?, isCasino: Boolean)
}
