package novi.bluebrown.library.account.request

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.DeviceInfos
import novi.bluebrown.library.account.models.LocationInfos

/**
 * Logs in again with the stored refresh token, sending the device and last known location.
 * lockService lets it pass while the session is locked, so the queued requests wait for it.
 */
class AutoLoginRequest(
        private val refreshToken: String,
        private val deviceId: String,
        private val deviceInfos: DeviceInfos,
        private val locationInfos: LocationInfos?
) : NoviRequest() {

    override var path: String = "account-api/auto-login"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var lockService: Boolean
        get() = true
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("refreshToken", refreshToken)
            addProperty("deviceId", deviceId)
            add("deviceInfos", Gson().toJsonTree(deviceInfos))
            add("locationInfos", Gson().toJsonTree(locationInfos))
        }.toString()
        set(value) {}
}
