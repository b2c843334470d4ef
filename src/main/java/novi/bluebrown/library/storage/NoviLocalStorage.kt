/*
 * Persists app settings and server-supplied content in SharedPreferences: license and terms texts,
 * chat departments, special competitions, hint and tooltip sysnames, odds format and app language.
 * Most values are stored as Gson JSON strings under the private key constants. init must run
 * before license is used, because license is lateinit. Every put writes with apply(). Every get
 * reads and decodes the stored string again, except the odds representation, which LicenseStorage
 * also keeps in memory. Getters return null, an empty set or false when their key was never
 * written.
 */
package novi.bluebrown.library.storage

import android.content.SharedPreferences

import com.google.gson.Gson

import novi.bluebrown.library.account.controllers.OddType
import novi.bluebrown.library.account.response.ChatDepartmentsResponse
import novi.bluebrown.library.hint_models.HintSysNamesResponse
import novi.bluebrown.library.sportsbook.LanguageString
import novi.bluebrown.library.sportsbook.response.SpecialCompetitionsRoot

object NoviLocalStorage {

    /**
     * These strings are the keys actually stored on the device. Changing one makes data already
     * saved under the old key unreachable.
     */
    private const val chatbot_is_supported = "chatbot_is_supported"
    private const val special_competitions = "special_competitions"
    private const val live_chat_departments = "live_chat_departments"
    private const val chat_departments_vip = "chat_departments_vip"
    private const val odds_representation = "odds_representation"
    private const val hide_two_finger_overlay = "hide_two_finger_overlay"
    private const val hint_sysnames_local = "hint_sysnames_local"
    private const val company_audit_authority = "company_audit_authority"
    private const val company_license_authority_url = "company_license_authority_url"
    private const val company_license_number = "company_license_number"
    private const val company_terms = "company_terms"
    private const val company_terms_live = "company_terms_live"
    private const val company_terms_title_live = "company_terms_title_live"
    /**
     * Holds the HintSysNamesResponse written by putRemoteConfigHintStorage. It is separate from
     * hint_sysnames_local, which holds a plain set of sysnames.
     */
    private const val hint_sysnames_config_key = "hint_sysnames_config"
    private const val hint_tooltip_local = "tooltip_sysnames_local"
    private const val application_language = "application_language"

    /**
     * Shared Gson instance used by most put and get methods. getLocalHint and getToolTip create
     * their own instead.
     */
    private val gson = Gson()
    /**
     * Assigned only by init. Any access before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var license: LicenseStorage

    /**
     * Calling init again replaces the storage object and drops its cached odds representation.
     * Values already in SharedPreferences are kept.
     */
    fun init(sharedPreferences: SharedPreferences) {
        license = LicenseStorage(sharedPreferences)
    }

    /**
     * Wraps one SharedPreferences instance. Each method reads or writes only the keys declared in
     * the enclosing object.
     */
    class LicenseStorage(private val sharedPreferences: SharedPreferences) {
        /**
         * In-memory copy of the odds format. It is filled by putOddsRepresentation or by the first
         * getOddsRepresentation call that decodes a non-null value.
         */
        private var oddsRepresentation: OddType? = null

        /**
         * Stores the value as JSON text, so a null argument is saved as the JSON literal null,
         * which the matching getter reads back as null. apply() writes to disk asynchronously, but
         * a get in the same process sees the new value at once.
         */
        fun putCompanyAuditAuthority(value: LanguageString?) {
            sharedPreferences.edit().putString(company_audit_authority, gson.toJson(value).toString()).apply()
        }

        fun putCompanyLicenseAuthorityUrl(value: LanguageString?) {
            sharedPreferences.edit().putString(company_license_authority_url, gson.toJson(value).toString()).apply()
        }

        fun putCompanyLicenseNumber(value: LanguageString?) {
            sharedPreferences.edit().putString(company_license_number, gson.toJson(value).toString()).apply()
        }

        fun putTerms(value: LanguageString?) {
            sharedPreferences.edit().putString(company_terms, gson.toJson(value).toString()).apply()
        }

        fun putTermLive(value: LanguageString?) {
            sharedPreferences.edit().putString(company_terms_live, gson.toJson(value).toString()).apply()
        }

        fun putTermLiveTitle(value: LanguageString?) {
            sharedPreferences.edit().putString(company_terms_title_live, gson.toJson(value).toString()).apply()
        }

        /**
         * Stored as a native boolean rather than JSON. getHideTwoFingerOverlay defaults to false.
         */
        fun putHideTwoFingerOverlay(value: Boolean) {
            sharedPreferences.edit().putBoolean(hide_two_finger_overlay, value).apply()
        }

        fun putOddsRepresentation(oddsRepresentation: OddType?) {
            // A null argument is ignored, so both the stored value and the cached value stay
            // unchanged.
            if (oddsRepresentation == null) return

            // The cache is updated before the write, so getOddsRepresentation returns the new
            // value without decoding it again.
            this.oddsRepresentation = oddsRepresentation
            sharedPreferences.edit().putString(odds_representation, gson.toJson(oddsRepresentation)).apply()
        }

        fun putSpecialCompetitions(value: SpecialCompetitionsRoot?) {
            sharedPreferences.edit().putString(special_competitions, gson.toJson(value).toString()).apply()
        }

        fun putLiveChatDepartmens(value: ChatDepartmentsResponse?) {
            sharedPreferences.edit().putString(live_chat_departments, gson.toJson(value).toString()).apply()
        }

        fun putLiveChatDepartmensVip(value: ChatDepartmentsResponse?) {
            sharedPreferences.edit().putString(chat_departments_vip, gson.toJson(value).toString()).apply()
        }

        fun putRemoteConfigHintStorage(value: HintSysNamesResponse?) {
            sharedPreferences.edit().putString(hint_sysnames_config_key, gson.toJson(value).toString()).apply()
        }

        /**
         * The set is written as a JSON array. For example, setOf("a", "b") is stored as ["a","b"].
         */
        fun putHintStorage(value: Set<String>?) {
            sharedPreferences.edit().putString(hint_sysnames_local, gson.toJson(value).toString()).apply()
        }

        /**
         * Stored as a raw string, not JSON. On Android, putting null removes the key, after which
         * getAppLanguage returns null.
         */
        fun putAppLanguage(value: String?) {
            sharedPreferences.edit().putString(application_language, value).apply()
        }

        fun getLocalHint(): Set<String> {
            // A missing key yields an empty set rather than null.
            val stringOrNull = sharedPreferences.getString(hint_sysnames_local, null) ?: return mutableSetOf()
            // Decoded as an array and then turned into a set, so repeated entries in the stored
            // JSON collapse into one element and array order is kept.
            val sysnames = Gson().fromJson(stringOrNull, Array<String>::class.java)

            return sysnames.toMutableSet()
        }

        fun putTooltipStorage(value: Set<String>?) {
            sharedPreferences.edit().putString(hint_tooltip_local, gson.toJson(value).toString()).apply()
        }

        /**
         * Works like getLocalHint, but reads the tooltip key: an empty set when absent, otherwise
         * the decoded array as a set.
         */
        fun getToolTip(): Set<String> {
            val tooltip = sharedPreferences.getString(hint_tooltip_local, null) ?: return mutableSetOf()
            val tooltips = Gson().fromJson(tooltip, Array<String>::class.java)

            return tooltips.toMutableSet()
        }

        fun getCompanyAuditAuthority(): LanguageString? {
            // getString returns null for a missing key, and Gson returns null for null input, so a
            // value that was never written comes back as null.
            val json = sharedPreferences.getString(company_audit_authority, null)
            return gson.fromJson(json, LanguageString::class.java)
        }

        fun getSpecialEventsCompetitions(): SpecialCompetitionsRoot? {
            val json = sharedPreferences.getString(special_competitions, null)
            return gson.fromJson(json, SpecialCompetitionsRoot::class.java)
        }

        fun getCompanyLicenseAuthorityUrl(): LanguageString? {
            val json = sharedPreferences.getString(company_license_authority_url, null)
            return gson.fromJson(json, LanguageString::class.java)
        }

        fun getCompanyLicenseNumber(): LanguageString? {
            val json = sharedPreferences.getString(company_license_number, null)
            return gson.fromJson(json, LanguageString::class.java)
        }

        fun getTerms(): LanguageString? {
            val json = sharedPreferences.getString(company_terms, null)
            return gson.fromJson(json, LanguageString::class.java)
        }

        fun getTermLive(): LanguageString? {
            val json = sharedPreferences.getString(company_terms_live, null)
            return gson.fromJson(json, LanguageString::class.java)
        }

        fun getTermLiveTitle(): LanguageString? {
            val json = sharedPreferences.getString(company_terms_title_live, null)
            return gson.fromJson(json, LanguageString::class.java)
        }

        fun getLiveChatDepartments(): ChatDepartmentsResponse? {
            val json = sharedPreferences.getString(live_chat_departments, null)
            return gson.fromJson(json, ChatDepartmentsResponse::class.java)
        }

        fun getLiveChatDepartmentsVip(): ChatDepartmentsResponse? {
            val json = sharedPreferences.getString(chat_departments_vip, null)
            return gson.fromJson(json, ChatDepartmentsResponse::class.java)
        }

        fun getHideTwoFingerOverlay(): Boolean {
            return sharedPreferences.getBoolean(hide_two_finger_overlay, false)
        }

        /**
         * Serves the cached value when there is one. Otherwise it decodes the stored JSON.
         */
        fun getOddsRepresentation(): OddType? {
            if (this.oddsRepresentation != null) {
                return this.oddsRepresentation
            }

            val oddsRepresentation = gson.fromJson(
                sharedPreferences.getString(odds_representation, null),
                OddType::class.java
            )
            // Only a non-null decoded value is cached, so while the key is missing every call
            // reads SharedPreferences again.
            if (oddsRepresentation != null) {
                this.oddsRepresentation = oddsRepresentation
            }
            return this.oddsRepresentation
        }

        fun getRemoteConfigHint(): HintSysNamesResponse? {
            val json = sharedPreferences.getString(hint_sysnames_config_key, null)
            return gson.fromJson(json, HintSysNamesResponse::class.java)
        }

        /**
         * Returns exactly the string that was put, with no decoding.
         */
        fun getAppLanguage(): String? {
            return sharedPreferences.getString(application_language, null)
        }
    }
}
