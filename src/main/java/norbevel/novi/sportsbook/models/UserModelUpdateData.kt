/*
 * An updated user model and how open bets follow it, by default fetch-or-update.
 */
package norbevel.novi.sportsbook.models

import novi.norbevel.library.account.models.GenericUserModel

data class UserModelUpdateData(
    val userModel: GenericUserModel,
    val updateBetsType: UpdateBetsType = UpdateBetsType.FETCHORUPDATE
)
