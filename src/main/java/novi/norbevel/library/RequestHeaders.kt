/*
 * Maps each header constant to the literal name sent on the wire; all but Cookie and SrvId share
 * the x-gw- prefix, and callers read the string through value.
 */
package novi.norbevel.library

enum class RequestHeaders(val value : String) {

    ApplicationName("x-gw-application-name"),
    DomainKey("x-gw-domain-key"),
    CmsKey("x-gw-cms-key"),
    CountrySysname("x-gw-country-sysname"),
    CurrencySysname("x-gw-currency-sysname"),
    Channel("x-gw-channel"),
    StateSysname("x-gw-state-sysname"),
    LanguageSysname("x-gw-language-sysname"),
    OddsRepresentation("x-gw-odds-representation"),
    Cookie("Cookie"),
    SrvId("srv_id")

}
