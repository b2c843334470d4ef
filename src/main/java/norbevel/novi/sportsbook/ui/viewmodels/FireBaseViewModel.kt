package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.models.LatestInfo
import norbevel.novi.sportsbook.utils.extensions.fetchAppLatestInfo

/**
 * Tells the home screen whether a newer app version than the installed one is published in the
 * remote config.
 */
class FireBaseViewModel(application: VelbetecApplication) : BaseViewModel(application) {

    /**
     * True when the remote config names a newer version than the installed one.
     */
    val showUpdate: MutableLiveData<Boolean> = MutableLiveData()

    override fun fetchData() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            if (!it.isSuccessful) return@addOnCompleteListener
            val latest = try {
                Gson().fromJson(remoteConfig.fetchAppLatestInfo(), LatestInfo::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            showUpdate.postValue(isNewerVersion(latest?.version, app.installedVersionName()))
        }
    }
}
