package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.LatestInfo
import norbevel.novi.sportsbook.utils.extensions.fetchAppLatestInfo

/**
 * View model of the settings screen: the about text and whether an app update is available.
 */
class SettingsViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    private val versionCheck = MutableLiveData<Boolean>()

    /**
     * The app name and the installed version, shown in the about dialog.
     */
    val aboutMessage: String
        get() = "${app.getString(R.string.app_name)} ${app.installedVersionName().orEmpty()}".trim()

    /**
     * Observes whether the remote config names a newer version than the installed one. The check
     * runs on each call; a failed fetch reports no update.
     */
    fun observeVersionCheck(owner: LifecycleOwner, observer: Observer<Boolean>) {
        versionCheck.observe(owner, observer)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            val latest = if (!it.isSuccessful) null else try {
                Gson().fromJson(remoteConfig.fetchAppLatestInfo(), LatestInfo::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            versionCheck.postValue(isNewerVersion(latest?.version, app.installedVersionName()))
        }
    }

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        versionCheck.removeObservers(owner)
    }
}
