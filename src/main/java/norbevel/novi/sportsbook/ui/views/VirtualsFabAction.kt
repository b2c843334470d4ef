package norbevel.novi.sportsbook.ui.views

/**
 * What the virtual sports page asks of the floating button while its content scrolls: shrink it
 * while scrolling down, expand it again while scrolling up.
 */
enum class VirtualsFabAction {
    SHRINK,
    EXPAND
}
