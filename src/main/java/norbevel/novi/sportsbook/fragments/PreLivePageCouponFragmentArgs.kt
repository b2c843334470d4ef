/*
 * Carries the coupon screen's one navigation argument to and from a Bundle under the key
 * isPopular.
 */
package norbevel.novi.sportsbook.fragments

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * Arguments of PreLivePageCouponFragment: whether the coupon shows the popular leagues.
 */
data class PreLivePageCouponFragmentArgs(
    val isPopular: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isPopular", this.isPopular)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PreLivePageCouponFragmentArgs {
            bundle.classLoader = PreLivePageCouponFragmentArgs::class.java.classLoader
            // A bundle without the key gives false, the constructor's default, so an empty bundle
            // reads as a non-popular coupon.
            val isPopular = if (bundle.containsKey("isPopular")) bundle.getBoolean("isPopular") else false
            return PreLivePageCouponFragmentArgs(isPopular)
        }
    }
}
