package norbevel.novi.sportsbook.ui.viewmodels.casino

/**
 * Set on the offer's view item while the last opt-in request failed, so the view shows the
 * error under the action button until the opt-in settles.
 */
class OptInErrorState {

    override fun equals(other: Any?): Boolean = other is OptInErrorState

    override fun hashCode(): Int = javaClass.hashCode()
}
