package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * The live game of an open bet row with the web view that shows it.
 */
interface WebViewConformer {
    var webViewToggle: Boolean
    val webViewModel: OpenBetsWebViewBinderModel
}
