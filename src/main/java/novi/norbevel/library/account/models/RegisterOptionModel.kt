package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * One choice of a dropdown form field. countrySysname is set on country options.
 */
@Serializable
data class RegisterOptionModel(
    val caption: String = "",
    val value: String? = null,
    val sysname: String? = null,
    val isSelected: Boolean = false,
    val countrySysname: String? = null
)
