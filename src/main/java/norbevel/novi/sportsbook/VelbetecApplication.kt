package norbevel.novi.sportsbook

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.velbetec.novilogger.NoviLogger
import norbevel.novi.betrequestmodule.BetRequestDI
import norbevel.novi.resetpasswordmodule.ResetPasswordDI
import norbevel.novi.sportbook.defaultLocale
import norbevel.novi.sportbook.defaultOddType
import norbevel.novi.sportsbook.managers.FirebaseManager
import norbevel.novi.sportsbook.storage.LocalStorage
import novi.bluebrown.library.NoviLibrary
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The process start: the network logger, the library with the backend addresses from the app's
 * settings (values/app_config.xml), Firebase, and the Koin graph of the app and its modules.
 */
class VelbetecApplication : Application() {

    companion object {
        /** Set in onCreate, before any activity or service of the app runs. */
        lateinit var firebaseManager: FirebaseManager
            private set
    }

    override fun onCreate() {
        super.onCreate()
        LocalStorage.init(this)

        NoviLibrary.logger = NoviLogger.shared.init(this)
        NoviLibrary.setClient()

        FirebaseApp.initializeApp(this)
        firebaseManager = FirebaseManager(this)

        val baseUrl = getString(R.string.base_url)
        getString(R.string.remote_config_path).takeIf { it.isNotEmpty() }?.let {
            FirebaseRemoteConfig.getInstance().fetchSourceUrl = baseUrl + it
        }
        NoviLibrary.init(
            this,
            baseUrl,
            baseUrl + getString(R.string.feed_path),
            getString(R.string.accept_host),
            baseUrl + getString(R.string.signalr_path),
            baseUrl + getString(R.string.signalr_core_hub_path),
            defaultLocale,
            defaultOddType,
            BuildConfig.VERSION_NAME,
            FirebaseCrashlytics.getInstance()
        )
        NoviLibrary.setConfigStaticUrls(
            baseUrl + getString(R.string.db_media_path),
            baseUrl + getString(R.string.pa_media_path),
            baseUrl + getString(R.string.event_iframe_path),
            baseUrl + getString(R.string.virtuals_path),
            baseUrl + getString(R.string.promotions_path),
            baseUrl + getString(R.string.short_term_promotions_path),
            baseUrl + getString(R.string.horse_event_iframe_path)
        )

        startKoin {
            androidContext(this@VelbetecApplication)
            modules(
                listOf(
                    module { moduleDeclaration(this@VelbetecApplication) },
                    module(moduleDeclaration = CasinoModuleDefinition(this@VelbetecApplication)),
                    module { definitionsOutsideModuleDeclaration(this@VelbetecApplication) },
                    ResetPasswordDI.modules(this@VelbetecApplication),
                    BetRequestDI.modules(this@VelbetecApplication)
                )
            )
        }

        firebaseManager.subscribeToTopics()
    }
}
