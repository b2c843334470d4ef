package norbevel.novi.sportsbook.base

/**
 * The data of the page a view model shows (a subclass keeps what its page received). A plain
 * instance holds nothing: the page before any data arrived.
 */
open class BasePage
