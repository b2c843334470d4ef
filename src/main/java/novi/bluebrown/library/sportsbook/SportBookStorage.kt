/*
 * Process-wide sportsbook state, reached through shared. Configuration, menus, promotions and
 * virtuals live only in this instance. License, terms, overlay and chat-department properties are
 * read from and written to NoviLocalStorage.license on every access. The URL getters fill the
 * current locale's language into templates held by ConnectionManagerStorage. getUrl builds on the
 * event iframe template to produce per-bet URLs.
 */
package novi.bluebrown.library.sportsbook

import android.net.Uri
import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.response.ChatDepartmentsResponse
import novi.bluebrown.library.sportsbook.internal.models.Configuration
import novi.norbevel.library.sportsbook.internal.models.NavigationMenuModel
import novi.norbevel.library.sportsbook.internal.models.ServerWebViewsModel
import novi.bluebrown.library.sportsbook.response.PromotionMenuItem
import novi.bluebrown.library.sportsbook.response.SpecialCompetitionsRoot
import novi.bluebrown.library.storage.NoviLocalStorage

class SportBookStorage {
    //region shared
    companion object {
        val shared = SportBookStorage()
    }
    //endregion

    //region variables
    var configuration: Configuration? = null
        set(value) {
            // Keeps the outgoing value so that needReload can tell whether the new one differs.
            previousConfiguration = configuration
            field = value
        }
    var previousConfiguration: Configuration? = null

    var preliveMenu: NavigationMenuModel? = null
    fun needReload(): Boolean { //true when the configuration changed since the last check
        // The left side is read first; also then syncs previousConfiguration to the current value
        // and hands back the old one for the comparison. A second call with no new assignment in
        // between therefore returns false.
        return configuration != previousConfiguration.also {
            previousConfiguration = configuration
        }
    }
    /**
     * Has no backing field, so each get or set goes to license storage, and a value read before a
     * put is not refreshed.
     */
    var specialCompetitions: SpecialCompetitionsRoot?
        get() = NoviLocalStorage.license.getSpecialEventsCompetitions()
        set(value){NoviLocalStorage.license.putSpecialCompetitions(value)}
    var companyAuditAuthority: LanguageString?
        get() = NoviLocalStorage.license.getCompanyAuditAuthority()
        set(value){NoviLocalStorage.license.putCompanyAuditAuthority(value)}
    var companyLicenseAuthorityUrl: LanguageString?
    get() = NoviLocalStorage.license.getCompanyLicenseAuthorityUrl()
    set(value){NoviLocalStorage.license.putCompanyLicenseAuthorityUrl(value)}
    var companyLicenseNumber: LanguageString?
        get() = NoviLocalStorage.license.getCompanyLicenseNumber()
        set(value){NoviLocalStorage.license.putCompanyLicenseNumber(value)}
    var companyTerms: LanguageString?
        get() = NoviLocalStorage.license.getTerms()
        set(value){NoviLocalStorage.license.putTerms(value)}
    var companyTermsLive: LanguageString?
        get() = NoviLocalStorage.license.getTermLive()
        set(value){NoviLocalStorage.license.putTermLive(value)}
    var companyTermsTitleLive: LanguageString?
        get() = NoviLocalStorage.license.getTermLiveTitle()
        set(value){NoviLocalStorage.license.putTermLiveTitle(value)}
    /**
     * Held only in memory, unlike the license-backed properties above.
     */
    var promotions: ServerWebViewsModel? = null
    var promotionsMenuItems: List<PromotionMenuItem>? = null
    var virtuals: ServerWebViewsModel? = null
    var hideTwoFingerOverlay: Boolean
        get() = NoviLocalStorage.license.getHideTwoFingerOverlay()
        set(value){NoviLocalStorage.license.putHideTwoFingerOverlay(value)}
    var chatDepartments: ChatDepartmentsResponse?
        get() = NoviLocalStorage.license.getLiveChatDepartments()
        set(value){NoviLocalStorage.license.putLiveChatDepartmens(value)}
    var chatDepartmentsVip: ChatDepartmentsResponse?
        get() = NoviLocalStorage.license.getLiveChatDepartmentsVip()
        set(value){NoviLocalStorage.license.putLiveChatDepartmensVip(value)}
    //endregion

    //urls and domains
    val dbMediaUrl = ConnectionManagerStorage.shared.dbMediaUrl
    /**
     * Both media URL templates are read once, when shared is built, not on each access.
     */
    val paMediaUrl = ConnectionManagerStorage.shared.paMediaUrl
    fun getEventIFrame(): String {
        val language = NoviAccountStorage.shared.currentLocale.language
        // Replaces every "{lang}" with the locale language, so "/{lang}/event" becomes
        // "/en/event"; a null language throws here.
        return ConnectionManagerStorage.shared.eventIFrame.replace("{lang}", language!!)
    }
    fun getVirtualsUrl(): String {
        val language = NoviAccountStorage.shared.currentLocale.language
        return ConnectionManagerStorage.shared.virtualsUrl.replace("{lang}", language!!)
    }
    fun getPromotionsUrl(): String {
        val language = NoviAccountStorage.shared.currentLocale.language
        return ConnectionManagerStorage.shared.promotionsUrl.replace("{lang}", language!!)
    }
    fun getShortTermPromotions(): String {
        val language = NoviAccountStorage.shared.currentLocale.language
        return ConnectionManagerStorage.shared.shortTermPromotions.replace("{lang}", language!!)
    }
    fun getHorseEventIFrame(): String {
        val language = NoviAccountStorage.shared.currentLocale.language
        return ConnectionManagerStorage.shared.horseEventIFrame.replace("{lang}", language!!)
    }

    /**
     * Returns a function rather than a URL. Calling it with Pair("123", false) gives the event
     * iframe with "{betContextId}" set to "123".
     */
    fun getUrl() = {
            betContextIdWithExpandedUrl: Pair<String, Boolean> ->
        val (betContextIdUrl, expandedUrl) = betContextIdWithExpandedUrl

        val url = getEventIFrame()
            .replace("{betContextId}", betContextIdUrl)

        if (expandedUrl){
            // If parsing or building fails, the function yields null, which makes its result type
            // String?.
            try {
                val uriBuilder = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("expanded", if (expandedUrl) "true" else "false")
                uriBuilder.build().toString()
            }catch (e: Exception){
                null
            }
        }else{
            url
        }
    }

}
