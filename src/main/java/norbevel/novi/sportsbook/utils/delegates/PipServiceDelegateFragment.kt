package norbevel.novi.sportsbook.utils.delegates

import androidx.fragment.app.Fragment

/**
 * Connects a fragment showing a live stream with the floating stream window.
 */
class PipServiceDelegateFragment(
    val fragment: Fragment,
    val conformer: PipServiceConformer
)
