package norbevel.novi.sportsbook.fragments.registration.models

/**
 * One welcome bonus offered at registration. id 0 is the "no bonus" choice.
 */
data class BonusSchemes(
    val id: Int,
    val sysname: String?,
    val caption: String?
)
