package novi.bluebrown.library.account.request.register

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.DeviceInfos
import novi.bluebrown.library.account.models.LocationInfos

/**
 * Creates the account from the registration steps sent so far, with the Iovation blackbox, the
 * device and the last known location.
 */
class CreateAccountRequest(
        private val blackBoxId: String?,
        private val deviceId: String,
        private val deviceInfos: DeviceInfos,
        private val locationInfos: LocationInfos?
) : NoviRequest() {

    override var path: String = "account-api/registration/create-account"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("blackBoxId", blackBoxId)
            addProperty("deviceId", deviceId)
            add("deviceInfos", Gson().toJsonTree(deviceInfos))
            add("locationInfos", Gson().toJsonTree(locationInfos))
        }.toString()
        set(value) {}
}
