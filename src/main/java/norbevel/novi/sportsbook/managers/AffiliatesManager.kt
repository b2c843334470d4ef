package norbevel.novi.sportsbook.managers

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

/**
 * The affiliate that brought the user, from AppsFlyer's install attribution: the affiliate id
 * (campaign sub-parameter af_sub1, else the campaign) and type (the media source). Stored so a
 * later registration can send them.
 */
class AffiliatesManager private constructor(private val application: Application) {

    companion object {
        @Volatile
        private var instance: AffiliatesManager? = null

        fun shared(application: Application): AffiliatesManager =
            instance ?: synchronized(this) {
                instance ?: AffiliatesManager(application).also { instance = it }
            }

        private const val PREFS = "affiliates"
        private const val KEY_ID = "affiliate_id"
        private const val KEY_TYPE = "affiliate_type"
    }

    private val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getAffiliateID(): String? = prefs.getString(KEY_ID, null)

    fun getAffiliateType(): String? = prefs.getString(KEY_TYPE, null)

    /**
     * Asks AppsFlyer for the install attribution and keeps the affiliate found in it. Organic
     * installs carry none and leave the stored values as they are.
     */
    fun getAffiliatesTag() {
        AppsFlyerLib.getInstance().registerConversionListener(application, object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                data ?: return
                val id = (data["af_sub1"] ?: data["campaign"])?.toString()
                val type = data["media_source"]?.toString()
                if (!id.isNullOrEmpty() && !type.isNullOrEmpty()) {
                    prefs.edit().putString(KEY_ID, id).putString(KEY_TYPE, type).apply()
                }
            }

            override fun onConversionDataFail(error: String?) {
                ErrorTracker.show("AffiliatesManager", error)
            }

            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}

            override fun onAttributionFailure(error: String?) {
                ErrorTracker.show("AffiliatesManager", error)
            }
        })
    }
}
