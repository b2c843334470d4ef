package novi.bluebrown.library.account.request.register

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.registration.RegisterStepFiveRequestData

/**
 * Submits the post-registration form; the body is the form data as JSON.
 */
class PostRegistrationSubmitModelRequest(private val data: RegisterStepFiveRequestData) : NoviRequest() {

    override var path: String = "account-api/registration/post-registration"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = Gson().toJson(data)
        set(value) {}
}
