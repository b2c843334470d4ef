package norbevel.novi.sportsbook.ui.viewmodels.activities

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.models.LatestInfo
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.utils.extensions.fetchAppLatestInfo
import norbevel.novi.sportsbook.utils.extensions.getUpdateUrl
import norbevel.novi.sportsbook.utils.extensions.isForceDownload
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A [BaseViewModel] for the app update flow: it downloads the apk and reads the
 * update info from remote config.
 */
class UpdateViewModel(app: VelbetecApplication) : BaseViewModel(app) {
    // The id of the running download.
    var downLoadId = 0

    // The uri selected by the user.
    var selectedUri: Uri? = null

    // Emits the download progress as a percentage.
    private val percentStream = MutableLiveData<Int>()

    var showDialog = true

    /**
     * A variable to hold destination of downloading file.
     */
    var finalDestination = ""

    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        percentStream.removeObservers(owner)
    }

    /**
     * An observer for download percentage
     */
    fun observePercentage(owner: LifecycleOwner, observer: Observer<Int>) {
        percentStream.observe(owner, observer)
    }

    /**
     * A function to download an apk
     */
    fun downloadUpdate() {
        // Get app name to make the name of the output apk file including .apk at the end
        val appName = app.getString(R.string.application_name).replace(" ", "") + ".apk"

        // Get destination to save the output file there.
        val dest = app.applicationContext.filesDir.absolutePath

        // Save final destination including file name for when we have finished downloading
        // So it can be accessed from other resources.
        finalDestination = "$dest/$appName"

        // Delete the currently existing file if exists.
        val file = File(finalDestination)
        if (file.exists()) {
            file.delete()
        }

        downLoadId = PRDownloader.download(getUpdateUrl(), dest, appName)
            .build()
            .setOnProgressListener {
                val percentage = it.currentBytes * 100 / it.totalBytes
                percentStream.postValue(percentage.toInt())
            }
            .setOnCancelListener {
                // Update view state with a download was canceled error.
                viewState = ViewState.Error(Exception("Download was canceled"))
            }
            .setOnStartOrResumeListener {
                // Show load when resumed.
                postLoading()
            }
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // Update ViewState with Pair of null and true to signal that the download has finished.
                    viewState = ViewState.Loaded(Pair(null, true))
                }

                override fun onError(error: com.downloader.Error?) {
                    // Update ViewState with error in order to show something useful to users.
                    viewState = ViewState.Error(Exception(error?.serverErrorMessage ?: ""))
                }
            })
    }

    // Fetch it from local storage otherwise get a default one from strings.
    private fun getUpdateUrl(): String {
        return LocalStorage.update.updateUrl ?: app.getString(R.string.url_android_app)
    }

    /**
     * A function to fetch remote config and based on that to show new update if available.
     */
    fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Set this so we will fetch new values every time.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()

        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener {
                if (!it.isSuccessful) return@addOnCompleteListener

                // Save given url and implement download if require.
                handleUpdateUrl(remoteConfig.getUpdateUrl())
                if (remoteConfig.isForceDownload()) {
                    downloadUpdate()
                }

                viewState = 
                    ViewState.Loaded(
                        Pair(
                            handleAppLatestInfo(remoteConfig.fetchAppLatestInfo()),
                            false
                        )
                    )
                
            }
    }

    private fun handleAppLatestInfo(latestInfo: String): LatestInfo {
        return Gson().fromJson(latestInfo, LatestInfo::class.java)
    }

    private fun handleUpdateUrl(updateUrl: String) {
        LocalStorage.update.updateUrl = updateUrl
    }

    /**
     * Here we copy the downloaded apk to the user selected location given by the uri.
     */
    fun copyFileToUsersLocation(file: File, uri: Uri, callBack: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val copied = app.contentResolver.openOutputStream(uri)?.use { output ->
                    file.inputStream().use { input -> input.copyTo(output) }
                } != null
                callBack(copied)
            } catch (e: Exception) {
                callBack(false)
            }
        }
    }
}
