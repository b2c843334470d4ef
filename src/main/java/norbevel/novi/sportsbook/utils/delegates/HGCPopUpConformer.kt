package norbevel.novi.sportsbook.utils.delegates

import novi.norbevel.library.account.models.GenericUserModel

/**
 * The responsible-gaming notice the Hellenic Gaming Commission requires for players in Greece,
 * shown once per session after login.
 */
interface HGCPopUpConformer {
    fun showHgcPopUps(user: GenericUserModel)
    fun clearPopUps()
}
