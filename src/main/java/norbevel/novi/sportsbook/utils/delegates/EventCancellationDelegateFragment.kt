package norbevel.novi.sportsbook.utils.delegates

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/** An event shown in the navigation: its destination is popped. */
class EventCancellationDelegateFragment(private val fragment: Fragment) : EventCancellationHandler {
    override fun closeEventScreen() {
        if (!fragment.isAdded) return
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
