/*
 * Builds registration form input models, merges server field errors into the validation map, and
 * supplies the bonus offer transform. createInputModel returns a lambda that is applied later to a
 * possibly null field model. The explicit arguments take priority over that model's values.
 * manageErrors changes the caller's map in place and returns that same map.
 */
package norbevel.novi.sportsbook.utils.delegates

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import norbevel.novi.sportsbook.fragments.registration.models.BonusOfferData
import norbevel.novi.sportsbook.fragments.registration.models.BonusOptions
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModel

import novi.bluebrown.library.account.models.Errors
import novi.norbevel.library.account.models.RegexValidation
import novi.norbevel.library.account.models.RegisterFieldModel

class RegistrationCommonConformerImp : RegistrationCommonConformer {

    /**
     * In the returned lambda, extraSysname overrides the field's sysname for both the name and the
     * validation lookup. A null field yields empty strings, false for isRequired and an empty
     * regex list. Any imeAction other than EditorInfo.IME_ACTION_DONE becomes ImeAction.Next.
     */
    override fun createInputModel(
        validation: HashMap<String, RegisterValidationFields>,
        regexValidation: List<RegexValidation>?,
        shouldForceColor: Boolean,
        extraInfo: String?,
        keyboardType: KeyboardType?,
        visualTransformation: VisualTransformation,
        regexValidationText: String?,
        additionalTitle: Int?,
        imeAction: Int,
        extraSysname: String?
    ): (RegisterFieldModel?) -> RegistrationInputModel = {
        RegistrationInputModel(
            sysname = extraSysname ?: it?.sysname.orEmpty(),
            caption = it?.caption.orEmpty(),
            hint = it?.hintText.orEmpty(),
            additionalTitle = additionalTitle,
            prefilValue = it?.preFillValue.orEmpty(),
            isRequired = it?.isRequired ?: false,
            regexValidationErrorMessage = regexValidationText ?: it?.regexValidationErrorText.orEmpty(),
            regexValidation = regexValidation ?: it?.regexValidation ?: emptyList(),
            keyboardType = keyboardType ?: KeyboardType.Text,
            shouldForceColor = shouldForceColor,
            validationField = validation[extraSysname ?: it?.sysname],
            visualTransformation = visualTransformation,
            extraInfo = extraInfo,
            imeAction = if (imeAction == EditorInfo.IME_ACTION_DONE) ImeAction.Done else ImeAction.Next
        )
    }

    override fun manageErrors(
        data: Errors?,
        validationMap: HashMap<String, RegisterValidationFields>
    ): HashMap<String, RegisterValidationFields> {
        // A null Errors object or a null field list leaves the map unchanged.
        data?.fields?.forEach { field ->
            val key = field.key?.replaceFirstChar { it.uppercase() }
            if(key != null) {
                // Replaces the entry with an unvalidated one that keeps the previously entered
                // value and carries the server message. A key that was not already in the map is
                // added with a null value.
                validationMap[key] =
                    RegisterValidationFields(isValidated = false, value = validationMap[key]?.value, responseError = field.message)
            }
        }
        return validationMap
    }

    /**
     * Returns the transform built by bonusOfferDataTransform from wantsBonus and the current offer
     * data.
     */
    override fun createBonusOfferData(
        bonusOfferData: BonusOfferData?,
        wantsBonus: Boolean
    ): (BonusOptions) -> BonusOfferData = bonusOfferDataTransform(wantsBonus, bonusOfferData)
}
