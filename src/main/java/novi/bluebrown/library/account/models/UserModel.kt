package novi.bluebrown.library.account.models

import novi.norbevel.library.account.models.GenericUserModel
import novi.norbevel.library.account.models.ServerUserModel

/**
 * A signed-in user.
 */
class UserModel(data: ServerUserModel) : GenericUserModel(data)
