package novi.bluebrown.library.account.models

import novi.norbevel.library.account.models.GenericUserModel
import novi.norbevel.library.account.models.ServerUserModel

/**
 * A visitor who has not signed in.
 */
class GuestUserModel(data: ServerUserModel) : GenericUserModel(data)
