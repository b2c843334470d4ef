/*
 * Shows its layout and immediately hands control to the splash screen through ActivityRouter,
 * without reading the launching intent or finishing itself.
 */
package norbevel.novi.sportsbook.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.ActivityRouter

class DeepLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link)
        ActivityRouter.gotoSplashScreen(this)
    }
}
