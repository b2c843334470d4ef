package novi.bluebrown.library.account.request.register

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.registration.RegisterStepTwoRequestData

/**
 * Sends registration step two; the body is the step data as JSON.
 */
class RegistrationStepTwoRequest(private val data: RegisterStepTwoRequestData) : NoviRequest() {

    override var path: String = "account-api/registration/step-two"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = Gson().toJson(data)
        set(value) {}
}
