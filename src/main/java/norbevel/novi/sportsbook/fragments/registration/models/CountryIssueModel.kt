package norbevel.novi.sportsbook.fragments.registration.models

import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * The dropdown of the country that issued the identity document; hint is the server's caption.
 */
data class CountryIssueModel(
    val sysname: String,
    val hint: String,
    val options: List<RegisterOptionModel>?,
    val defaultSelected: RegisterOptionModel?
)
