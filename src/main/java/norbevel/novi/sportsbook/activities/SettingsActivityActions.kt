package norbevel.novi.sportsbook.activities

import io.reactivex.android.schedulers.AndroidSchedulers
import norbevel.novi.sportsbook.R
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.OddType
import novi.bluebrown.library.account.controllers.OddTypesEnum
import novi.bluebrown.library.account.controllers.SetLanguageController
import novi.bluebrown.library.account.controllers.SetUserOddsController
import novi.bluebrown.library.storage.NoviLanguageStorage
import novi.norbevel.library.account.models.GenericUserModel

/*
 * The choices of the settings screen: the odds format and the app language. Both apply at once on
 * the device and, for a signed-in user, are saved to the account.
 */

/** Language sysnames in the order of R.array.languages. */
private val LANGUAGE_SYSNAMES = listOf("en-IE", "el-GR")

/** The odds format whose title (an entry of R.array.odd_representation) was picked. */
internal fun SettingsActivity.getOddTypeByTitle(title: String): OddTypesEnum {
    val index = resources.getStringArray(R.array.odd_representation).indexOf(title)
    return OddTypesEnum.values().firstOrNull { it.pickerValue == index } ?: OddTypesEnum.Decimal
}

internal fun SettingsActivity.setOdds(oddType: OddTypesEnum) {
    NoviAccountStorage.shared.putOddsRepresentation(OddType(oddType, false))
    if (!userViewModel.isAuthenticateUser) return
    val controller = SetUserOddsController()
    controller.initRequest(oddType)
    controller.fetchData()
}

/**
 * Switches to the language at [index] of R.array.languages: it is stored, sent to the server, and
 * once the session is read again in that language, [onLocaleChanged] gets the user.
 */
internal fun SettingsActivity.setLocale(index: Int, onLocaleChanged: (GenericUserModel) -> Unit) {
    val sysname = LANGUAGE_SYSNAMES.getOrNull(index) ?: return
    NoviLanguageStorage.shared.localAppLanguage = sysname
    val controller = SetLanguageController()
    controller.response
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            userViewModel.fetchSession(lang = sysname) { user -> user?.let(onLocaleChanged) }
        }, { })
    controller.initRequest(sysname)
    controller.fetchData()
}
