// Stand-in for the Optimove SDK's push message (com.optimove.android.optimobile), which is not served
// here: the fields of a marketing push.
package com.optimove.android.optimobile

import org.json.JSONObject

class PushMessage(
    val title: String?,
    val message: String?,
    val data: JSONObject?,
    val channel: String?
)
