package novi.bluebrown.library.account.request.register

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest

/**
 * Registers an account from the single-step form; the body is the form data as JSON.
 */
class SingleStepRegisterRequest(private val data: RegisterSingleStepData?) : NoviRequest() {

    override var path: String = "account-api/registration/single-step"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = Gson().toJson(data)
        set(value) {}
}
