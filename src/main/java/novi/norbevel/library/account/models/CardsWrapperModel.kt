package novi.norbevel.library.account.models

/**
 * Holds one card's identity, expiry and verification data, and cardStatus maps the raw kycStatus
 * code through DocumentStatus, with null giving UNKNOWN.
 */
data class CardsWrapperModel(
    @JvmField val cardId: Int?,
    @JvmField val cardNumber: String?,
    @JvmField val expMonth: String?,
    @JvmField val expYear: String?,
    @JvmField val verified: Boolean?,
    @JvmField val kycStatus: Int? = null
) {
    val cardStatus: DocumentStatus
        get() = DocumentStatus.getStatus(kycStatus)
}
