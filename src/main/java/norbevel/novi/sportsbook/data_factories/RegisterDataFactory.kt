/*
 * Reads payment-method image resource ids from a typed array and wraps each one in a
 * SingleImageModel, keeping the array order.
 */
package norbevel.novi.sportsbook.data_factories

import android.app.Application

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.registration.SingleImageModel

class RegisterDataFactory(private val app: Application) {

    /**
     * Footer images, in the order of the payment methods image array
     */
    fun setFooterImages(): List<SingleImageModel> {
        val ta = app.resources.obtainTypedArray(R.array.payment_methods_image_sorting)
        // Entries that are not resources yield 0.
        val imageSorting = IntArray(ta.length()) { index ->
            ta.getResourceId(index, 0)
        }
        // Recycling must come after all reads, because the typed array cannot be used afterwards.
        ta.recycle()

        return imageSorting.toList().map {
            SingleImageModel(it)
        }
    }
}
