package norbevel.novi.resetpasswordmodule.activities.models

/**
 * Field error codes the account API returns for the password-reset requests.
 */
enum class ErrorCodes(val code: String) {
    TOKEN_COULD_NOT_BE_REDEEMED("TokenCouldNotBeRedeemed");

    companion object {
        fun fromCode(code: String?): ErrorCodes? = values().firstOrNull { it.code == code }
    }
}
