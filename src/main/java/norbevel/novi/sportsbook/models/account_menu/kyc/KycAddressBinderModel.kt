package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * The street name and number fields of the KYC address form.
 */
data class KycAddressBinderModel(
    val addressDocuments: KycDocumentFieldModel,
    val numberDocuments: KycDocumentFieldModel
)
