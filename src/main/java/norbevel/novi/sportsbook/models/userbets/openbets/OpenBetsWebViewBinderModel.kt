package norbevel.novi.sportsbook.models.userbets.openbets

import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetItemDetail

internal fun OpenBetItemDetail.getIframeUrl(): String {
    // The bet context id is passed as text, paired with true, to build the URL.
    return (SportBookStorage.shared.url((betContextId.toString() to true)))
}
