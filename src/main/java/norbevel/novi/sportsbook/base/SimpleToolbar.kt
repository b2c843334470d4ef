package norbevel.novi.sportsbook.base

/** A plain toolbar with an Up arrow, for secondary screens such as settings. */
class SimpleToolbar : ToolbarType() {
    override val hasBack: Boolean = true
}
