/*
 * Holds the server's nullable verification codes for each document. Address, id, kyc, sow and
 * otherDocs are mapped through DocumentStatus.getStatus, while age and email have no status
 * accessor.
 */
package novi.norbevel.library.account.models

data class DocumentVerification(
    val address: Int?,
    val age: Int?,
    val email: Int?,
    val id: Int?,
    val kyc: Int?,
    val sow: Int?,
    val otherDocs: Int?
) {
    fun addressVerificationStatus(): DocumentStatus = DocumentStatus.getStatus(address)
    fun idVerificationStatus(): DocumentStatus = DocumentStatus.getStatus(id)
    fun kycVerificationStatus(): DocumentStatus = DocumentStatus.getStatus(kyc)
    fun sowVerificationStatus(): DocumentStatus = DocumentStatus.getStatus(sow)
    fun otherDocsVerificationStatus(): DocumentStatus = DocumentStatus.getStatus(otherDocs)

}
