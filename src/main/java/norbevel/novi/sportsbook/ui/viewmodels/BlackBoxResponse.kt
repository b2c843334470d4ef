package norbevel.novi.sportsbook.ui.viewmodels

import android.util.Base64
import com.google.gson.JsonObject
import novi.bluebrown.library.account.NoviAccountStorage

/**
 * The device blackbox sent with payment transactions for fraud checks: the device id and the
 * device's system and model, as Base64 of a JSON object. Null while the device id is unknown.
 */
internal fun blackBoxResponse(): String? {
    val deviceId = NoviAccountStorage.shared.deviceId?.takeIf { it.isNotEmpty() } ?: return null
    val infos = NoviAccountStorage.shared.deviceInfos
    val json = JsonObject().apply {
        addProperty("deviceId", deviceId)
        addProperty("osVersion", infos.osVersion)
        addProperty("deviceModel", infos.deviceModel)
    }
    return Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
