/*
 * Completes an automatic login. It clears the user-bets fetch flag, registers cookies for the
 * cacheSBCore hub and restarts both socket connections, then hands the login model to the view
 * model. When the login finishes, the countdown timer is reset and the caller receives the user
 * inside viewModelScope.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.RequestHeaders
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.account.models.UserLoginModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SignalRConnectionStorage
import novi.bluebrown.library.signalr.WebSocketManager

internal class AutoLoginUserAction(
    private val viewModel: UserViewModel,
    private val data: Result<UserLoginModel>,
    private val enableFingerPrint: Boolean,
    private val callBack: (GenericUserModel?) -> Unit,
) : () -> Unit {

    override operator fun invoke() {
        // Cleared before the login so that the flag starts out false for the new session.
        NoviAccountStorage.shared.hasFetchedOnceUserBets = false
        // Falls back to an empty string when no default-URL cookies are stored, so the cookie
        // header is still registered for the hub.
        SignalRConnectionStorage.shared.add(
            HubType.cacheSBCore,
            RequestHeaders.Cookie.value,
            ConnectionStorage.getDefaultBaseUrlCookies() ?: "",
        )
        WebSocketManager.shared(HubType.cache).restartConnection()
        WebSocketManager.shared(HubType.cacheSBCore).restartConnection()
        // Requires data to be a success, because getOrNull()!! throws on a failed Result.
        // Remember-me is always on and errors are not streamed.
        viewModel.handleUserLogin(
            loginModel = data.getOrNull()!!,
            isRememberMe = true,
            enableFingerPrint = enableFingerPrint,
            streamError = false,
        ) { user ->
            viewModel.resetCountDownTimer()
            // callBack runs in a coroutine on viewModelScope, so it does not run if the view
            // model's scope is already cancelled.
            viewModel.viewModelScope.launch { callBack(user) }
        }
    }
}
