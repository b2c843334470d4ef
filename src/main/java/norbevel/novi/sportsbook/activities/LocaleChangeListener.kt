/*
 * Runs once the user's language change has been saved, and ignores the model it receives. It
 * closes the selection dialog and applies the stored current locale. It then flags the app for
 * reload and refreshes the application headers with a no-op callback. Last, it rebuilds the
 * settings screen.
 */
package norbevel.novi.sportsbook.activities

import android.content.DialogInterface

import norbevel.novi.sportsbook.managers.LocaleHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.GenericUserModel

internal class LocaleChangeListener(
    private val dialog: DialogInterface,
    private val activity: SettingsActivity
) : (GenericUserModel) -> Unit {
    override fun invoke(model: GenericUserModel) {
        dialog.dismiss()
        LocaleHelper.setAppLocale(
            activity,
            NoviAccountStorage.shared.currentLocale
        )
        LocaleHelper.needReload(activity)
        activity.userViewModel.getApplicationHeaders(ApplicationHeadersCallback)
        // The recreate is launched on the main dispatcher, so the rebuild with the new locale
        // happens on the UI thread whichever thread ran this callback.
        CoroutineScope(Dispatchers.Main).launch {
            activity.recreate()
        }
    }
}
