package novi.bluebrown.library.account.request

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.DeviceInfos
import novi.bluebrown.library.account.models.LocationInfos

/**
 * Logs in with user name and password, sending the device and last known location. lockService
 * lets it pass while the session is locked.
 */
class LoginRequest(
        private val userName: String,
        private val password: String,
        private val deviceId: String,
        private val deviceInfos: DeviceInfos,
        private val locationInfos: LocationInfos?
) : NoviRequest() {

    override var path: String = "account-api/login"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var lockService: Boolean
        get() = true
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("username", userName)
            addProperty("password", password)
            addProperty("deviceId", deviceId)
            add("deviceInfos", Gson().toJsonTree(deviceInfos))
            add("locationInfos", Gson().toJsonTree(locationInfos))
        }.toString()
        set(value) {}
}
