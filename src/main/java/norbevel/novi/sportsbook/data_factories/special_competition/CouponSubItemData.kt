/*
 * Passes one coupon tab section to its fragment as a hand-written Parcelable: writeToParcel writes
 * the three fields in order, and CREATOR reads them back in that same order, so both must change
 * together.
 */
package norbevel.novi.sportsbook.data_factories.special_competition

import android.os.Parcel
import android.os.Parcelable

/**
 * One section of a special competition coupon tab (its market view group), passed to the tab
 * fragment in its arguments.
 */
data class CouponSubItemData(
    val subItemMarketViewGroupSysName: String?,
    val subItemMarketViewGroupId: Int?,
    val subItemMarketCaption: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subItemMarketViewGroupSysName)
        // writeValue keeps a null id apart from zero; the readValue cast in createFromParcel must
        // match it.
        parcel.writeValue(subItemMarketViewGroupId)
        parcel.writeString(subItemMarketCaption)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CouponSubItemData> {
            override fun createFromParcel(parcel: Parcel) = CouponSubItemData(
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString()
            )

            override fun newArray(size: Int): Array<CouponSubItemData?> = arrayOfNulls(size)
        }
    }
}
