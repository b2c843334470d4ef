package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer to a language change; languageSysname is the language now set.
 */
@Serializable
data class SetLanguageModel(
    val success: Boolean? = null,
    val languageSysname: String? = null
)
