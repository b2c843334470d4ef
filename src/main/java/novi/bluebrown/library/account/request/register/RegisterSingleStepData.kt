package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.account.models.DeviceInfos
import novi.bluebrown.library.account.models.LocationInfos

/**
 * Values of the single-step registration form, sent as the body of SingleStepRegisterRequest.
 * fields holds the form inputs keyed by field sysname. As with account creation, the Iovation
 * blackbox, the device and the last known location travel with it.
 */
data class RegisterSingleStepData(
    val fields: Map<String, String?>,
    val blackBoxId: String?,
    val deviceId: String,
    val deviceInfos: DeviceInfos,
    val locationInfos: LocationInfos?
)
