package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationBannerModel
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems

import novi.bluebrown.library.account.models.ServerRegisterModel

/**
 * Data of registration step one.
 */
class RegisterStepOneDataFactory {

    /**
     * The login details form: the server's banner first, then username, e-mail, password and
     * mobile number, each showing the state stored for it in the validation map.
     */
    fun manageRegistrationData(
        serverRegisterModel: ServerRegisterModel?,
        validation: HashMap<String, RegisterValidationFields>
    ): List<RegistrationViewItems> {
        val list = mutableListOf<RegistrationViewItems>()
        list.add(RegistrationBannerModel(serverRegisterModel?.banner))
        list.addAll(registrationLoginFields(validation))
        return list
    }
}
