/*
 * Configures the library's shared singletons at startup. init stores the server endpoints, header
 * values, locale tag, app version, device id and starting odds format, opens the library's private
 * SharedPreferences, hands the Crashlytics instance to Tracker and starts TimerManager. It also
 * starts an asynchronous Firebase Remote Config fetch whose completion listener parses JSON
 * strings into SportBookStorage and NoviAccountStorage fields and then calls remoteConfigCallback.
 * setConfigStaticUrls fills the media and promotion URLs separately, setClient swaps Fuel's HTTP
 * client for the logger's, and getMenuItems refetches only the promotions menu.
 */
package novi.bluebrown.library

import android.app.Application
import android.content.Context
import android.provider.Settings

import com.github.kittinunf.fuel.core.FuelManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.velbetec.novilogger.NoviLogger

import java.lang.ref.WeakReference
import java.util.Locale

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.OddType
import novi.bluebrown.library.account.controllers.OddTypesEnum
import novi.bluebrown.library.account.models.ChatbotGovernorModel
import novi.norbevel.library.account.models.DeepLinkDestinations
import novi.bluebrown.library.account.models.FcmUsernameResponse
import novi.bluebrown.library.account.response.ChatDepartmentsResponse
import novi.bluebrown.library.sportsbook.LanguageString
import novi.bluebrown.library.sportsbook.SportBookStorage
import novi.bluebrown.library.sportsbook.response.PromotionsResponse
import novi.bluebrown.library.sportsbook.response.SpecialCompetitionsRoot
import novi.bluebrown.library.sportsbook.response.models.CasinoBonusRemoteConfig
import novi.norbevel.library.sportsbook.utils.Tracker
import novi.bluebrown.library.storage.NoviLocalStorage
import novi.bluebrown.library.utils.TimerManager

object NoviLibrary {

    /**
     * Read by setClient; a null logger, or one without a fuelClient, leaves Fuel's current client
     * in place.
     */
    var logger:NoviLogger? = null

    /**
     * Held weakly, so the callback is skipped once nothing else keeps the lambda alive; it runs
     * after each successful fetch in either getRemoteConfig or getMenuItems.
     */
    var remoteConfigCallback:WeakReference<(()->Unit)>? = null

    /**
     * The remote config fetch started here completes later on its Task listener, so the fields it
     * fills may not be set yet when init returns.
     */
    fun init(
            app: Application,
            baseUrl:String,
            baseSBUrl:String,
            accepthostage:String,
            signalRendPoint:String,
            signalRSBCoreEndPoint:String,
            locale:Locale,
            oddType: OddTypesEnum,
            versionNumber:String,
            fireBase: FirebaseCrashlytics
    ){
        // SharedPreferences named novi_library, private to the app, back NoviLocalStorage.
        NoviLocalStorage.init(
                app.getSharedPreferences("novi_library", Context.MODE_PRIVATE)
        )
        getRemoteConfig()
        ConnectionManagerStorage.shared.baseUrl = baseUrl
        ConnectionManagerStorage.shared.baseSBUrl = baseSBUrl
        // Builds a language-country tag, e.g. Locale("en", "IE") gives "en-IE"; NoviRequest falls
        // back to it for the lang URL parameter.
        ConnectionManagerStorage.shared.defaultLocal = "${locale.language}-${locale.country}"
        ConnectionManagerStorage.shared.acceptHostage = accepthostage
        ConnectionManagerStorage.shared.version = versionNumber
        ConnectionManagerStorage.shared.signalRendPoint = signalRendPoint
        ConnectionManagerStorage.shared.signalRSBCoreEndPoint = signalRSBCoreEndPoint

        // ANDROID_ID is scoped per device and app signing key on recent Android versions and can
        // change after a factory reset.
        NoviAccountStorage.shared.deviceId = Settings.Secure.getString(app.contentResolver,
                Settings.Secure.ANDROID_ID)
        // Stores the caller's odds format as the starting choice; NoviRequest sends its
        // serverValue in the odds header and the oddsR parameter.
        NoviAccountStorage.shared.putOddsRepresentation(
                OddType(oddType, true)
        )
        Tracker.fireBase = fireBase
        // Started last, after storage, endpoints and the Crashlytics instance are in place.
        TimerManager.start()
    }

    /**
     * Each call overwrites all seven URLs in ConnectionManagerStorage, so every argument must be
     * supplied.
     */
    fun setConfigStaticUrls(
            dbMediaUrl:String,
            paMediaUrl:String,
            eventIFrame:String,
            virtualsUrl:String,
            promotionsUrl:String,
            shortTermPromotions:String,
            horseEventIFrame:String
    ){
        ConnectionManagerStorage.shared.dbMediaUrl = dbMediaUrl
        ConnectionManagerStorage.shared.paMediaUrl = paMediaUrl
        ConnectionManagerStorage.shared.eventIFrame = eventIFrame
        ConnectionManagerStorage.shared.virtualsUrl = virtualsUrl
        ConnectionManagerStorage.shared.promotionsUrl = promotionsUrl
        ConnectionManagerStorage.shared.shortTermPromotions = shortTermPromotions
        ConnectionManagerStorage.shared.horseEventIFrame = horseEventIFrame
    }

    /**
     * Only takes effect once logger is assigned; FuelManager.instance then uses that client for
     * the requests it sends afterwards.
     */
    fun setClient(){
         logger?.fuelClient?.let { FuelManager.instance.client = it }
    }

    fun getMenuItems(){
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // A minimum fetch interval of zero lets each fetchAndActivate go to the server instead of
        // reusing a recently fetched set.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Only a successful task parses dynamic_menu_items and replaces promoMenuItems; a failed
        // fetch keeps the previous items and skips the callback.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {

                        val gson = Gson()

                        SportBookStorage.shared.promotionsMenuItems = gson.fromJson(
                                remoteConfig.getString("dynamic_menu_items"),
                                PromotionsResponse::class.java
                        ).promoMenuItems
                        remoteConfigCallback?.get()?.invoke()
                    }
                }



    }

    /**
     * Uses the same fetch setup as getMenuItems, but the listener fills every remote-config-driven
     * field in one pass.
     */
    private fun getRemoteConfig(){
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {

                        val gson = Gson()
                        // Each key is read as a JSON string and parsed by Gson into its model:
                        // company_* keys become LanguageString, the chat department keys become
                        // ChatDepartmentsResponse, and the rest map to their own model classes.
                        remoteConfig.getString("dynamic_menu_items")?.let {
                            SportBookStorage.shared.promotionsMenuItems = gson.fromJson(
                                    remoteConfig.getString("dynamic_menu_items"),
                                    PromotionsResponse::class.java
                            ).promoMenuItems
                        }

                        remoteConfig.getString("company_audit_authority")?.let {
                            SportBookStorage.shared.companyAuditAuthority = gson.fromJson(
                                    remoteConfig.getValue("company_audit_authority").asString(),
                                    LanguageString::class.java
                            )
                        }

                        remoteConfig.getString("company_license_authority_url")?.let {
                            SportBookStorage.shared.companyLicenseAuthorityUrl = gson.fromJson(
                                    remoteConfig.getValue("company_license_authority_url").asString(),
                                    LanguageString::class.java
                            )
                        }

                        remoteConfig.getString("company_license_number")?.let {
                            SportBookStorage.shared.companyLicenseNumber = gson.fromJson(
                                    remoteConfig.getValue("company_license_number").asString(),
                                    LanguageString::class.java
                            )
                        }

                        remoteConfig.getString("company_terms")?.let {
                            SportBookStorage.shared.companyTerms = gson.fromJson(
                                    remoteConfig.getValue("company_terms").asString(),
                                    LanguageString::class.java
                            )
                        }

                        remoteConfig.getString("company_terms_live")?.let {
                            SportBookStorage.shared.companyTermsLive = gson.fromJson(
                                    remoteConfig.getValue("company_terms_live").asString(),
                                    LanguageString::class.java
                            )
                        }

                        remoteConfig.getString("company_terms_title_live")?.let {
                            SportBookStorage.shared.companyTermsTitleLive = gson.fromJson(
                                    remoteConfig.getValue("company_terms_title_live").asString(),
                                    LanguageString::class.java
                            )
                        }

                        remoteConfig.getString("included_chat_departments")?.let {
                            SportBookStorage.shared.chatDepartments = gson.fromJson(
                                    remoteConfig.getValue("included_chat_departments").asString(),
                                    ChatDepartmentsResponse::class.java
                            )
                        }

                        remoteConfig.getString("chat_departments_vip")?.let {
                            SportBookStorage.shared.chatDepartmentsVip = gson.fromJson(
                                    remoteConfig.getValue("chat_departments_vip").asString(),
                                    ChatDepartmentsResponse::class.java
                            )
                        }

                        remoteConfig.getString("special_competitions")?.let {
                            SportBookStorage.shared.specialCompetitions = gson.fromJson(
                                    remoteConfig.getValue("special_competitions").asString(),
                                    SpecialCompetitionsRoot::class.java
                            )
                        }

                        // Unlike the other keys, the tester list is parsed only when its string is
                        // non-empty, and only its usernames list is kept.
                        if (remoteConfig.getString("push_notification_testers").isNotEmpty()) {
                            NoviAccountStorage.shared.fcmVisibleUsernames = gson.fromJson(
                                    remoteConfig.getValue("push_notification_testers").asString(),
                                    FcmUsernameResponse::class.java
                            ).usernames
                        }

                        remoteConfig.getString("casino_history_bonus")?.let {
                            NoviAccountStorage.shared.casinoBonusRemoteConfig = gson.fromJson(
                                    remoteConfig.getValue("casino_history_bonus").asString(),
                                    CasinoBonusRemoteConfig::class.java
                            )
                        }

                        remoteConfig.getString("chatbot_governor_android")?.let {
                            NoviAccountStorage.shared.chatbotGovernorModel = gson.fromJson(
                                    remoteConfig.getValue("chatbot_governor_android").asString(),
                                    ChatbotGovernorModel::class.java
                            )
                        }

                        remoteConfig.getString("deep_link_destinations_temp")?.let {
                            NoviAccountStorage.shared.deepLinkDestinations = gson.fromJson(
                                    remoteConfig.getValue("deep_link_destinations_temp").asString(),
                                    DeepLinkDestinations::class.java
                            )
                        }

                        // Runs after every field above has been assigned, so the callback sees the
                        // whole set from this fetch.
                        remoteConfigCallback?.get()?.invoke()
                    }
                }
    }

}
