package novi.bluebrown.library.sportsbook.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson side of DeserializeConformer.
 */
class DeserializeGson {
    val gson: Gson = GsonBuilder().create()
}
