package norbevel.novi.sportsbook.utils.interfaces

/** A floating button of the pre-live page that follows the page's scroll and bet slip bar. */
interface CouponFabInterface {
    /** The number of selections it shows. */
    fun onTextChanged(count: Int)

    /** The bottom margin that keeps it above the bet slip bar. */
    fun onBottomMarginChanged(margin: Int)

    /** Scrolling down: only the icon shows. */
    fun onShrink()

    /** Scrolling up: the label shows again. */
    fun onExpand()

    fun onVisibilityChanged(visibility: Int)
}
