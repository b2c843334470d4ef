/*
 * Builds the POST that changes the user's limits, serialising the model with Gson each time body
 * is read.
 */
package novi.bluebrown.library.account.request.limits

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.limits.ChangeUserLimitRequestModel

/**
 * Changes the user's limits; the body is the model as JSON.
 */
class ChangeUserLimitsRequest(private val changeUserLimitRequestModel: ChangeUserLimitRequestModel) : NoviRequest() {

    override var path: String = "account-api/limits/change"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * The setter is empty, so assigning body has no effect; the getter always serialises the
     * current model again.
     */
    override var body: String?
        get() = Gson().toJson(changeUserLimitRequestModel)
        set(value) {}
}
