package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * A row of an open bet that may show the live game of its event in a web view.
 */
interface OpenBetsDefinitionConformer {
    val liveGameConformer: LiveGameConformer?
    var expandStateIcon: Int?

    /** The same row with its live web view opened or closed. */
    fun clone(webViewToggle: Boolean): OpenBetsDefinitionConformer

    /** "<bet id> <bet context id>" of the row's web view, or null when it has none. */
    val webViewId: String?
        get() = liveGameConformer?.webViewModel?.webViewId

    val webViewIsOpen: Boolean
        get() = liveGameConformer?.webViewToggle == true
}
