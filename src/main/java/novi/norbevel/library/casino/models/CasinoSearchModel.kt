package novi.norbevel.library.casino.models

import kotlinx.serialization.Serializable

/**
 * One game found by the casino search. The search service sends its keys in lower case.
 */
@Serializable
data class CasinoSearchModel(
    val caption: String = "",
    val sysname: String? = null,
    val manufacturer: String? = null,
    val imageurl: String? = null,
    val isexclusive: Boolean? = null,
    val demoplayallowed: Boolean? = null
)
