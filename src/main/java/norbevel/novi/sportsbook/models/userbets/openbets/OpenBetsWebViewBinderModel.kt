package norbevel.novi.sportsbook.models.userbets.openbets

import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

/**
 * The web view of an open bet's live game: the bet it shows, its id ("<bet id> <bet context id>")
 * and the background drawable of the expanded row (0 for none).
 */
data class OpenBetsWebViewBinderModel(
    val betDefinition: OpenBetItemDetail?,
    val webViewId: String,
    val expandedStateDrawable: Int = 0
) {
    val iframeUrl: String? get() = betDefinition?.getIframeUrl()
}

internal fun OpenBetItemDetail.getIframeUrl(): String? {
    // The bet context id is passed as text, paired with true, to build the URL.
    return (SportBookStorage.shared.getUrl()((betContextId.toString() to true)))
}
