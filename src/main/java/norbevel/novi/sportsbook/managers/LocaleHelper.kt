package norbevel.novi.sportsbook.managers

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the user's language to contexts. The locale set last with setAppLocale is the app's
 * locale; an activity whose resources still use another one needs a reload.
 */
object LocaleHelper {

    private var appLocale: Locale? = null

    /**
     * Returns a context whose resources use the locale, for attachBaseContext. A null locale
     * leaves the context as it is.
     */
    fun setLocale(context: Context, locale: Locale?): Context {
        locale ?: return context
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /** Makes the locale the app's locale and applies it to the context's resources. */
    fun setAppLocale(context: Context, locale: Locale) {
        appLocale = locale
        Locale.setDefault(locale)
        update(context, locale)
    }

    /** Applies the app's locale, once one is set, to the activity's own resources. */
    fun setActivityLocale(activity: Activity) {
        appLocale?.let { update(activity, it) }
    }

    /** True when the activity's resources use another locale than the app's. */
    fun needReload(activity: Activity): Boolean {
        val locale = appLocale ?: return false
        return activity.resources.configuration.locales[0] != locale
    }

    @Suppress("DEPRECATION")
    private fun update(context: Context, locale: Locale) {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }
}
