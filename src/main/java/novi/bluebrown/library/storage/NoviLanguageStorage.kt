package novi.bluebrown.library.storage

import java.util.Locale

/**
 * The app's language sysname (for example "en-IE"), kept in the library's preferences so it
 * survives restarts. It is sent with every request as the language header and "lang" parameter.
 */
class NoviLanguageStorage {
    companion object {
        val shared = NoviLanguageStorage()
    }

    @Volatile
    private var cachedLanguage: String? = null

    /**
     * The language chosen locally, or filled from the server when none was chosen. Before
     * NoviLocalStorage.init it lives in memory only.
     */
    var localAppLanguage: String?
        get() = cachedLanguage ?: readStored()?.also { cachedLanguage = it }
        set(value) {
            cachedLanguage = value
            try {
                NoviLocalStorage.license.putAppLanguage(value)
            } catch (e: UninitializedPropertyAccessException) {
                // Not initialised yet: the value stays in memory.
            }
        }

    /**
     * The language in use, null while none is known.
     */
    val language: String?
        get() = localAppLanguage?.takeIf { it.isNotBlank() }

    /**
     * The locale of language ("en-IE" gives en_IE), or the device's default locale.
     */
    val getAppLocaleOrDefault: Locale
        get() = language?.let { Locale.forLanguageTag(it.replace('_', '-')) }
            ?.takeIf { it.language.isNotEmpty() }
            ?: Locale.getDefault()

    private fun readStored(): String? {
        return try {
            NoviLocalStorage.license.getAppLanguage()
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
    }
}
