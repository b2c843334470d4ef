package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * The neighbourhood and municipality fields of the KYC address form.
 */
data class KycAddressAdditionalInfoBinderModel(
    val neighborhoodDocuments: KycDocumentFieldModel,
    val municipalityDocuments: KycDocumentFieldModel
)
