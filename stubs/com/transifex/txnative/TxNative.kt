// Stand-in for Transifex Native (com.transifex.txnative:txsdk), which is not served here. Transifex
// wraps an activity's AppCompatDelegate so its strings come from translations delivered over the air;
// here the strings are the app's own resources, so the delegate is used as it is.
package com.transifex.txnative

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

object TxNative {

    @JvmStatic
    fun wrapAppCompatDelegate(delegate: AppCompatDelegate, context: Context): AppCompatDelegate = delegate
}
