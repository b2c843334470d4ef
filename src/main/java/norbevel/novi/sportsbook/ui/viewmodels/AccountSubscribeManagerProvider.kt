/*
 * Supplies a new AccountSubscribeManager on every invocation, acting as a no-argument factory.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.bluebrown.library.managers.AccountSubscribeManager

internal object AccountSubscribeManagerProvider : () -> AccountSubscribeManager {

    override operator fun invoke() = AccountSubscribeManager()
}
