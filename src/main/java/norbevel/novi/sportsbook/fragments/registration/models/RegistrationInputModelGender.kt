/*
 * Gender registration item carrying an optional selection and the colour resource IDs used to draw
 * it.
 */
package norbevel.novi.sportsbook.fragments.registration.models

import norbevel.novi.sportsbook.R

class RegistrationInputModelGender (override val sysname: String?,
                                    override val validationField: RegisterValidationFields?,
                                    val isMale : Boolean? = null,
                                    override val isRequired : Boolean = true): RegistrationViewItems() {

    val checkedColor : Int = R.color.colorPetrolDark
    /**
     * Only isValidated exactly true picks the validated colour; a null validationField or false
     * gives translucent grey.
     */
    val unCheckedColor : Int = if(validationField?.isValidated == true) R.color.force_color_cpf_unchecked else R.color.grey_light_ten_percent_trans
    val backgroundColor : Int = R.color.grey_light_slight_trans

}
