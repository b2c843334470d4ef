package norbevel.novi.sportsbook.fragments.registration.models

import novi.norbevel.library.account.models.RegisterOptionModel

/**
 * The identity document type dropdown; hint is a string resource.
 */
data class TypeOfDocumentModel(
    val sysname: String,
    val hint: Int,
    val options: List<RegisterOptionModel>?,
    val defaultSelected: RegisterOptionModel?
)
