/*
 * Groups upload view state for the four KYC document categories: identity, address, source of
 * wealth and others.
 */
package norbevel.novi.sportsbook.models

data class KycDocuments(
    val idVerificationStatus: KycUploadDocumentViewModel,
    val addressVerificationStatus: KycUploadDocumentViewModel,
    val sowVerificationStatus: KycUploadDocumentViewModel,
    val otherDocsVerificationStatus: KycUploadDocumentViewModel
)
