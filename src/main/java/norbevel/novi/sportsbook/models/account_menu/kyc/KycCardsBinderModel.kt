package norbevel.novi.sportsbook.models.account_menu.kyc

/**
 * The cards header of the KYC page; textVisibility shows the "no cards" text.
 */
data class KycCardsBinderModel(val textVisibility: Int)
