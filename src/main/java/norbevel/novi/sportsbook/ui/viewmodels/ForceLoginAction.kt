/*
 * Performs a forced login that uses the stored fingerprint preference. It clears the user-bets
 * fetch flag, registers cookies for the cacheSBCore hub and restarts both socket connections
 * before calling handleUserLogin. Completion is delegated to ForceLoginCompletion with the same
 * view model and callBack.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.storage.LocalStorage

import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.RequestHeaders
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.account.models.UserLoginModel
import novi.bluebrown.library.signalr.HubType
import novi.bluebrown.library.signalr.SignalRConnectionStorage
import novi.bluebrown.library.signalr.WebSocketManager

internal class ForceLoginAction(
    private val viewModel: UserViewModel,
    private val data: Result<UserLoginModel>,
    private val callBack: (GenericUserModel?) -> Unit,
) : () -> Unit {

    override operator fun invoke() {
        NoviAccountStorage.shared.hasFetchedOnceUserBets = false
        SignalRConnectionStorage.shared.add(
            HubType.cacheSBCore,
            RequestHeaders.Cookie.value,
            ConnectionStorage.getDefaultBaseUrlCookies() ?: "",
        )
        WebSocketManager.shared(HubType.cache).restartConnection()
        WebSocketManager.shared(HubType.cacheSBCore).restartConnection()
        // data must be a success, because the unwrapped model is asserted non-null. Unlike
        // AutoLoginUserAction, the fingerprint flag comes from LocalStorage and not from a
        // constructor parameter.
        viewModel.handleUserLogin(
            loginModel = data.getOrNull()!!,
            isRememberMe = true,
            enableFingerPrint = LocalStorage.user.getFingerPrint(),
            streamError = false,
            callBack = ForceLoginCompletion(viewModel, callBack),
        )
    }
}
