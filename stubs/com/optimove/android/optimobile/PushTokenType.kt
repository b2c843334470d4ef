// Stand-in for the Optimove SDK's Optimobile push token type (com.optimove.android.optimobile), which is
// not served here.
package com.optimove.android.optimobile

enum class PushTokenType {
    FCM
}
