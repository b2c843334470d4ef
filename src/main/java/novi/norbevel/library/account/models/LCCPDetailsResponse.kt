/*
 * Carries card wrappers, document verification codes and optional KYC fields.
 */
package novi.norbevel.library.account.models

data class LCCPDetailsResponse(
    val cardsWrapperModel: List<CardsWrapperModel>,
    val documentsVerification: DocumentVerification,
    val fields: FieldsKyc? = null
)
