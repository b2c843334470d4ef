/*
 * Passes the stored user session to callBack when one exists. When there is no session, the caller
 * is never invoked.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.GenericUserModel

internal class UserSessionReporter(
    private val callBack: (GenericUserModel?) -> Unit,
) : () -> Unit {

    override operator fun invoke() {
        if (NoviAccountStorage.shared.userSession == null) return
        callBack(NoviAccountStorage.shared.userSession!!)
    }
}
