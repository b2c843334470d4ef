/*
 * Account-level notification kinds, each tied to the raw type string that identifies it in
 * incoming messages.
 */
package novi.bluebrown.library.signalr

enum class AccountNotification(val type: String) {
    kycStatus("KycStatus"),
    kycCategory("KycCategory"),
    freebetChange("FreebetChange"),
    inboxMessageActivation("InboxMessageActivation"),
    inboxMessageExpiration("InboxMessageExpiration"),
    promoCodeChange("PromoCodeChange"),
    depositLimitsReached("DepositLimitsReached"),
    lossLimitsReached("LossLimitsReached"),
    timeLimitsReached("TimeLimitsReached"),
    sessionLimitReached("SessionLimitReached"),
    /**
     * The raw value is all uppercase, unlike the other entries, so matching on it must use exactly
     * this spelling.
     */
    betBuilder("BETBUILDER"),
    fundsChanged("FundsChanged"),
    playerLogout("PlayerLogout"),
    realityCheck("RealityCheck")
}
