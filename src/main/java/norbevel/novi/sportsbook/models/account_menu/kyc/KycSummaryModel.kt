/*
 * Optional icon, text, background colour and info message for a KYC summary, all unset by default.
 */
package norbevel.novi.sportsbook.models.account_menu.kyc

data class KycSummaryModel(
    val icon: Int? = null,
    val text: Int? = null,
    val backGroundColor: Int? = null,
    val hasInfoMessage: Boolean = false,
    val infoMessageText: Int? = null
){
}
