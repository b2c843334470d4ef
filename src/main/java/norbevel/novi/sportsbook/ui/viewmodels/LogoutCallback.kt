/*
 * Finishes a logout whatever user it receives. It clears the stored user state, re-registers
 * cookies for the cacheSBCore hub and restarts both socket connections, then signals the optional
 * callBack with Unit.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.RequestHeaders
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SignalRConnectionStorage
import novi.bluebrown.library.signalr.WebSocketManager

internal class LogoutCallback(
    private val callBack: ((Unit) -> Unit)?,
) : (GenericUserModel?) -> Unit {

    override operator fun invoke(user: GenericUserModel?) {
        NoviAccountStorage.shared.userState = null
        SignalRConnectionStorage.shared.add(
            HubType.cacheSBCore,
            RequestHeaders.Cookie.value,
            ConnectionStorage.getDefaultBaseUrlCookies() ?: "",
        )
        WebSocketManager.shared(HubType.cache).restartConnection()
        WebSocketManager.shared(HubType.cacheSBCore).restartConnection()

        // A null callBack is allowed, and the state reset and socket restarts above have already
        // happened either way.
        callBack?.invoke(Unit)
    }
}
