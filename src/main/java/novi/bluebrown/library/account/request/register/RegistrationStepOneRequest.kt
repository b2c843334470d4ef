package novi.bluebrown.library.account.request.register

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.registration.RegisterStepOneRequestData

/**
 * Sends registration step one; the body is the step data as JSON.
 */
class RegistrationStepOneRequest(private val data: RegisterStepOneRequestData?) : NoviRequest() {

    override var path: String = "account-api/registration/step-one"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = Gson().toJson(data)
        set(value) {}
}
