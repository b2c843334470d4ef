package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.RegisterFieldModel

/**
 * Everything the account screens show: personal details, communication and withdrawal settings,
 * the account management options (time-out, self-exclusion, closure) and the limits.
 */
@Serializable
data class AccountDetailsModel(
    val username: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneCode: String? = null,
    val mobile: String? = null,
    val dateOfBirth: String? = null,
    val gender: String? = null,
    val address: String? = null,
    val city: String? = null,
    val postCode: String? = null,
    val countrySysname: String? = null,
    val currencySysname: String? = null,
    val language: String? = null,
    val registrationDate: String? = null,
    val lastLogin: String? = null,
    val contactSettingsWrapperModel: UserContactSettingsModel? = null,
    val changeLanguageModel: ChangeLanguageModel? = null,
    val accountManagementOptions: AccountManagementOptions? = null,
    val limitsModel: LimitsWrapperModel? = null,
    val withdrawSettingsWrapperModel: WithdrawSettingsWrapperModel? = null,
    val gdprSettingsWrapperModel: GdprSettingsWrapperModel? = null,
    val nationality: String? = null,
    val profileId: Int? = null
) {
    /**
     * The limits; the same object as limitsModel, so a copy with new limitsModel updates it too.
     */
    val limitsWrapperModel: LimitsWrapperModel?
        get() = limitsModel

    /**
     * Language change form; its language field lists the available languages.
     */
    @Serializable
    data class ChangeLanguageModel(
        val userInput: UserInput? = null
    ) {
        @Serializable
        data class UserInput(
            val fields: Fields? = null
        )

        @Serializable
        data class Fields(
            val language: RegisterFieldModel? = null
        )
    }

    @Serializable
    data class AccountManagementOptions(
        val bettingTimeout: ManagementOptionGroup? = null,
        val selfExclusion: ManagementOptionGroup? = null,
        val closeAccount: CloseAccountOptions? = null
    )

    @Serializable
    data class ManagementOptionGroup(
        val options: List<ManagementOption>? = null
    )

    @Serializable
    data class CloseAccountOptions(
        val durationOptions: List<ManagementOption>? = null,
        val reasonOptions: List<ManagementOption>? = null
    )

    /**
     * One choice of an account management option, e.g. a time-out length.
     */
    @Serializable
    data class ManagementOption(
        val caption: String? = null,
        val value: String? = null,
        val sysname: String? = null
    )

    @Serializable
    data class WithdrawSettingsWrapperModel(
        val changeWithdrawSettingsModel: UserWithdrawalsCancellationSettingsModel? = null
    )
}
