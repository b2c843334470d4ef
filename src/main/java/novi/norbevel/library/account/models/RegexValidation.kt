package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * One validation rule of a form field: value is the regular expression, key names the rule (for
 * document numbers, the document sysname it applies to).
 */
@Serializable
data class RegexValidation(
    val key: String = "",
    val value: String = ""
)
