/*
 * Builds the body of a SignalR Execute call asking to update a betslip for changes. The body
 * carries the betslip id plus a parameters object filled from the stored request headers and the
 * current user session, with a fixed fallback for each missing value.
 */
package novi.bluebrown.library.signalr.requests

import com.google.gson.JsonObject
import novi.bluebrown.library.ConnectionStorage
import novi.norbevel.library.RequestHeaders
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.signalr.io.SignalRRequest

class SignalRUpdateForChangesRequest(private val betslipId: String) : SignalRRequest() {

    override fun getMethod(): SignalRRequestMethods {
        return SignalRRequestMethods.Execute
    }

    override fun getBody(): JsonObject {
        val jsonBody = JsonObject()
        // The dollar sign is escaped so the key is the literal "$type" rather than a Kotlin string
        // template.
        jsonBody.addProperty("\$type", "Betslip.UpdateForChanges")
        // toLong throws NumberFormatException when betslipId is not a valid long, so callers must
        // pass a numeric id.
        jsonBody.addProperty("betslipId", betslipId.toLong())
        val parameter = JsonObject()
        // getOrDefault returns the stored header when present, else the literal fallback, here
        // "GR".
        parameter.addProperty("countrySysname", ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.CountrySysname.value, "GR"))
        parameter.addProperty("currencySysname", ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.CurrencySysname.value, "EUR"))
        // Without a user session the language is sent as an empty string; LanguageSysname below
        // repeats this value.
        parameter.addProperty("acceptLanguageSysname", NoviAccountStorage.shared.userSession?.language ?: "")
        // Sends the odd type's server value as text, or "1" when no current odd, type or server
        // value exists.
        parameter.addProperty("oddsRepresentation", NoviAccountStorage.shared.currentOdd?.oddTypeEnum?.serverValue?.toString() ?: "1")
        parameter.addProperty("Channel", ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.Channel.value,"AndroidMobile"))
        parameter.addProperty("ApplicationName", ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.ApplicationName.value, "Novi"))
        parameter.addProperty("StateSysname", ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.StateSysname.value, ""))
        parameter.addProperty("DomainKey", ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.DomainKey.value, "_GR"))
        parameter.addProperty("CmsKey", ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.CmsKey.value, "_GR"))
        parameter.addProperty("LanguageSysname", NoviAccountStorage.shared.userSession?.language ?: "")
        jsonBody.add("parameters", parameter)
        return jsonBody
    }

}
