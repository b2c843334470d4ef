/*
 * Rewrites the override configuration in place. Its uiMode is saved, every other field is copied
 * from the base context's configuration, and then the saved uiMode is restored. Null stays null.
 */
package norbevel.novi.sportsbook.utils.delegates

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity

class ApplyOverrideConfigDelegateImpl(private val activity: AppCompatActivity) : ApplyOverrideConfigDelegate {

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?): Configuration? =
        overrideConfiguration?.apply {
            val mode = uiMode
            setTo(activity.baseContext.resources.configuration)
            uiMode = mode
        }
}
