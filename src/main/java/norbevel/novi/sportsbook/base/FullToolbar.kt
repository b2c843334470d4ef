package norbevel.novi.sportsbook.base

/** The home toolbar: search, quick deposit and the promo code entry. */
class FullToolbar : ToolbarType() {
    override val hasSearch: Boolean = true
    override val hasDepositBtn: Boolean = true
    override val hasPromoCode: Boolean = true
}
