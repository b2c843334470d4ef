package novi.bluebrown.library.hint_models

import com.google.gson.annotations.SerializedName

/**
 * The hint sysnames the remote configuration enables, kept in local storage as JSON.
 */
data class HintSysNamesResponse(
    @SerializedName("sysnames")
    val sysnames: List<String>?
)
