package norbevel.novi.sportsbook.ui.viewmodels

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.CmsWarning
import novi.bluebrown.library.account.models.CmsWarningModel

/**
 * Handles a fetched CMS warning: a successful answer is cached, keeping the user's earlier
 * dismissals, and posted to the view when it is enabled. A failed answer changes nothing.
 */
class ObserveCmsWarningStateHandler(private val viewModel: UserViewModel) : (Any?) -> Unit {

    override operator fun invoke(value: Any?) {
        val warning = ((value as? Result<*>)?.getOrNull() ?: value) as? CmsWarningModel ?: return
        val cached = NoviAccountStorage.shared.cmsWarning
        NoviAccountStorage.shared.cmsWarning =
            cached?.copy(cachedCmsWarning = warning) ?: CmsWarning(cachedCmsWarning = warning)
        if (warning.isEnabled == true) viewModel.postCmsMessageNotification(warning)
    }
}
