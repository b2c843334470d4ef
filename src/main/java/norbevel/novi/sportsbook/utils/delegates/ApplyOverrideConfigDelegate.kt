package norbevel.novi.sportsbook.utils.delegates

import android.content.res.Configuration

/**
 * Keeps the app's language when the system applies an override configuration (day/night mode):
 * only the override's uiMode is kept, everything else comes from the activity's base context.
 */
interface ApplyOverrideConfigDelegate {
    fun applyOverrideConfiguration(overrideConfiguration: Configuration?): Configuration?
}
