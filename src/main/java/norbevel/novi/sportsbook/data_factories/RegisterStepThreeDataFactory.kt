package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.BonusOfferData
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelSimpleTncs
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelTncsBonus
import norbevel.novi.sportsbook.fragments.registration.view_items.RegistrationStepThreeViewItem

import novi.bluebrown.library.account.models.ServerRegisterModel

/**
 * Data of registration step three.
 */
class RegisterStepThreeDataFactory {

    /**
     * Validation-map keys of this step. Each is sent under its name starting with a lower-case
     * letter ("Terms" as "terms").
     */
    enum class Sysnames(val value: String) {
        Terms("Terms"),
        UserWantsOffers("UserWantsOffers"),
        EmailOffer("EmailOffer"),
        SmsOffer("SmsOffer"),
        PhoneCallOffer("PhoneCallOffer")
    }

    /**
     * The boxes that must be ticked before the account can be created: the terms. The server's
     * structure describes no field of this step.
     */
    fun requiredSysnames(serverRegisterModel: ServerRegisterModel?): List<String> =
        listOf(Sysnames.Terms.value)

    /**
     * The step's terms box, the offers agreement and the proceed button. The terms box posts its
     * answer as "true"/"false" and leaves validity to this step, so the stored entry is made valid
     * exactly when the box is ticked, and the button is enabled from the entries as they are
     * after that (and never while loading). A server message on one of the entries is shown as
     * the warning.
     */
    fun manageRegistrationData(
        serverRegisterModel: ServerRegisterModel?,
        validation: HashMap<String, RegisterValidationFields>,
        buttonModel: ButtonModelLogin
    ): RegistrationStepThreeViewItem {
        validation[Sysnames.Terms.value]?.let { terms ->
            validation[Sysnames.Terms.value] = terms.copy(isValidated = terms.value == "true")
        }
        val isVerified = !buttonModel.isLoading &&
                requiredSysnames(serverRegisterModel).all { validation[it]?.isValidated == true }

        val offers = listOf(
            Sysnames.UserWantsOffers, Sysnames.EmailOffer, Sysnames.SmsOffer, Sysnames.PhoneCallOffer
        ).map { validation[it.value]?.value?.toBooleanStrictOrNull() }

        return RegistrationStepThreeViewItem(
            tncs18 = RegistrationInputModelSimpleTncs(
                sysname = Sysnames.Terms.value,
                caption = R.string.terms_accept,
                extraCaption = null,
                postName = registrationPostName(Sysnames.Terms.value),
                validationField = validation[Sysnames.Terms.value]
            ),
            warningMsg = validation.values.firstNotNullOfOrNull { it.responseError },
            isTherAppInstallBonus = null,
            tncs18Bonus = RegistrationInputModelTncsBonus(
                bonusOfferData = BonusOfferData(
                    userWantsOffers = offers[0],
                    emailOffer = offers[1],
                    smsOffer = offers[2],
                    phoneCallOffer = offers[3]
                ),
                tncsCheckBoxTextValue = R.string.privacy_settings_profile
            ),
            buttonModel = buttonModel.copy(isVerified = isVerified)
        )
    }

    /**
     * The step's answers keyed by request field, the check boxes as booleans: {"terms": true}.
     */
    fun createRequest(validationMap: HashMap<String, RegisterValidationFields>): Map<String, Any> =
        registrationRequestValues(validationMap)
}
