package novi.bluebrown.library.account.models

/**
 * Local state of the CMS warning: the last warning fetched and whether the user closed it, in the
 * sportsbook or in the casino.
 */
data class CmsWarning(
    val cachedCmsWarning: CmsWarningModel? = null,
    val dismissed: Boolean = false,
    val dismissedInCasino: Boolean = false
)

/**
 * The warning is not to be shown: the user closed it or the cached warning is switched off.
 */
fun CmsWarning.isDisabled(): Boolean =
    dismissed || cachedCmsWarning?.isEnabled == false

/**
 * The user closed the warning inside the casino.
 */
fun CmsWarning.isDisabledForCasino(): Boolean =
    dismissedInCasino
