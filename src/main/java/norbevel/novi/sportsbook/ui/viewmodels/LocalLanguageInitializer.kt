/*
 * Sets the local app language from the server value only when none is stored yet, so an existing
 * choice is kept.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import novi.bluebrown.library.storage.NoviLanguageStorage

internal object LocalLanguageInitializer : (String) -> Unit {

    override operator fun invoke(serverLanguage: String) {
        if (NoviLanguageStorage.shared.localAppLanguage != null) return
        NoviLanguageStorage.shared.localAppLanguage = serverLanguage
    }
}
