package novi.bluebrown.library.account.request.register

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.registration.RegisterStepThreeRequestData

/**
 * Sends registration step three; the body is the step data as JSON.
 */
class RegistrationStepThreeRequest(private val data: RegisterStepThreeRequestData) : NoviRequest() {

    override var path: String = "account-api/registration/step-three"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = Gson().toJson(data)
        set(value) {}
}
