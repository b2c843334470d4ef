/*
 * Declares the registration form contract. createInputModel returns a mapper from a server field
 * description to a form input, configured by the validation map, regex rules, keyboard, visual
 * transformation and IME options. manageErrors takes the server's errors, which may be null, and
 * the validation map and returns a validation map. createBonusOfferData returns a mapper from
 * bonus options to offer data, given the current data and whether the user wants a bonus.
 */
package norbevel.novi.sportsbook.utils.delegates

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import norbevel.novi.sportsbook.fragments.registration.models.BonusOfferData
import norbevel.novi.sportsbook.fragments.registration.models.BonusOptions
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel
import novi.bluebrown.library.account.models.Errors
import novi.norbevel.library.account.models.RegexValidation
import novi.norbevel.library.account.models.RegisterFieldModel

/** Builds the form inputs of the registration steps and applies the server's field errors. */
interface RegistrationCommonConformer {

    /**
     * Returns a function, so one configuration can be applied to each field; a null field model is
     * accepted.
     */
    fun createInputModel(
        validation: HashMap<String, RegisterValidationFields>,
        regexValidation: List<RegexValidation>? = null,
        shouldForceColor: Boolean = false,
        extraInfo: String? = null,
        keyboardType: KeyboardType? = null,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        regexValidationText: String? = null,
        additionalTitle: Int? = null,
        imeAction: Int = EditorInfo.IME_ACTION_NEXT,
        extraSysname: String? = null
    ): (RegisterFieldModel?) -> RegistrationInputModel

    fun manageErrors(
        data: Errors?,
        validationMap: HashMap<String, RegisterValidationFields>
    ): HashMap<String, RegisterValidationFields>

    /**
     * The current offer data may be null.
     */
    fun createBonusOfferData(
        bonusOfferData: BonusOfferData?,
        wantsBonus: Boolean
    ): (BonusOptions) -> BonusOfferData
}
