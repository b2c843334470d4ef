/*
 * Describes an HTTP request. Subclasses set method and may override path, headers, query
 * parameters, body and flags, while getDefaultHeadersFor and getDefaultUrlParams build the common
 * header map and query parameters from the shared connection, account and language storage.
 */
package novi.bluebrown.library

import java.util.TimeZone

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.storage.NoviLanguageStorage
import novi.norbevel.library.RequestHeaders

abstract class NoviRequest{

    enum class Method{
        GET,
        POST
    }

    abstract var method:Method

    open var path:String = ""
    open var header:Map<String, String>? = null

    open var queryParameter:Map<String, String>? = null

    /**
     * Read from ConnectionManagerStorage when each request object is constructed, so it reflects
     * whatever NoviLibrary.init had stored by then.
     */
    open val baseUrl = ConnectionManagerStorage.shared.baseUrl

    open var lockService:Boolean = false

    open var body:String? = null

    open var convertingPascalToCamel:Boolean = true

    /**
     * Each value found in ConnectionStorage's headers overrides its fallback: e.g. without a
     * CountrySysname entry the value is "IE", without a stored odds choice OddsRepresentation is
     * "1", and the language header is empty when no language is stored.
     */
    fun getDefaultHeadersFor(url: String):Map<String, String>{
        val headers = mutableMapOf(
                "Content-Type" to "application/json",
                "Sportsbook" to "1.0",
                "User-agent" to "Sportsbook/${ConnectionManagerStorage.shared.version}, ${System.getProperty("http.agent")}",
                "Platform" to "Android",
                "Accept-Host" to ConnectionManagerStorage.shared.acceptHostage,
                RequestHeaders.ApplicationName.value to ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.ApplicationName.value, "Novi"),
                RequestHeaders.DomainKey.value to ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.DomainKey.value, "_IE"),
                RequestHeaders.CmsKey.value to ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.CmsKey.value, "_IE"),
                RequestHeaders.CountrySysname.value to ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.CountrySysname.value, "IE"),
                RequestHeaders.CurrencySysname.value to ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.CurrencySysname.value, "EUR"),
                RequestHeaders.LanguageSysname.value to (NoviLanguageStorage.shared.language?.let { it } ?: ""),
                RequestHeaders.Channel.value to ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.Channel.value, "AndroidMobile"),
                RequestHeaders.StateSysname.value to ConnectionStorage.getHeaders().getOrDefault(RequestHeaders.StateSysname.value, ""),
                RequestHeaders.OddsRepresentation.value to (NoviAccountStorage.shared.currentOdd?.oddTypeEnum?.serverValue?.toString() ?: "1"),
                "x-gw-client-timezone" to (TimeZone.getDefault().id?.let{ it } ?: ""),
                "temp-usenew" to "true"
        )


        // The cookie header is added only when ConnectionStorage returns cookies for this url.
        ConnectionStorage.getCookiesFor(url)?.let {
            headers[RequestHeaders.Cookie.value] = it
        }

        return headers
    }

    /**
     * lang prefers the stored language, then a languageSysname header, then defaultLocal such as
     * "en-IE"; mutableMapOf builds a LinkedHashMap, which is a HashMap subclass, so the cast
     * succeeds.
     */
    fun getDefaultUrlParams(): HashMap<String,String>{
        return mutableMapOf(
                "lang" to (NoviLanguageStorage.shared.language?.let{it} ?: ConnectionStorage.getHeaders().getOrDefault("languageSysname", ConnectionManagerStorage.shared.defaultLocal)),
                "usrGrp" to NoviAccountStorage.shared.userSession?.userGroup,
                "timeZ" to NoviAccountStorage.shared.userSession?.timeZone,
                "oddsR" to NoviAccountStorage.shared.currentOdd?.oddTypeEnum?.serverValue
        ) as HashMap<String, String>
    }

}
