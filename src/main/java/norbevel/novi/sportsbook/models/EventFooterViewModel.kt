package norbevel.novi.sportsbook.models

/**
 * The footer row closing an event or coupon list. All footers are alike.
 */
class EventFooterViewModel {
    override fun equals(other: Any?): Boolean = other is EventFooterViewModel
    override fun hashCode(): Int = javaClass.hashCode()
}
