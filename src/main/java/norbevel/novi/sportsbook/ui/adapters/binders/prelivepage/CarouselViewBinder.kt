/*
 * Supplies the RecyclerView binder for the carousel row on the prelive page. It inflates
 * holder_carousel and builds a CarouselViewBinderViewHolder with the headline and promotion
 * callbacks and the analytics manager. It then forwards each CarouselHeadlineModel to that
 * holder's bind, and the layout id doubles as the item type.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCarouselBinding
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.models.local.prelive.CarouselHeadlineModel
import norbevel.novi.sportsbook.models.local.prelive.FilterItemModelPopular

class CarouselViewBinder(
    val headlineAction: (Int) -> Unit,
    private val popularAction: (FilterItemModelPopular) -> Unit, private val GA4Analytics: GA4Analytics
) :
    BaseItemViewBinder<CarouselHeadlineModel, CarouselViewBinderViewHolder>(
        CarouselHeadlineModel::class.java
    ) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return CarouselViewBinderViewHolder(
            HolderCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            headlineAction,
            popularAction,
            GA4Analytics
        )
    }

    override fun getItemType(): Int {
        return R.layout.holder_carousel
    }

    override fun bindViewHolder(model: CarouselHeadlineModel, viewHolder: CarouselViewBinderViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Any two carousel models count as the same item, so only areContentsTheSame can tell them
     * apart.
     */
    override fun areItemsTheSame(
        oldItem: CarouselHeadlineModel,
        newItem: CarouselHeadlineModel
    ): Boolean {
        return true
    }

    override fun areContentsTheSame(
        oldItem: CarouselHeadlineModel,
        newItem: CarouselHeadlineModel
    ): Boolean {
        // Relies on the model's equals; the casts are to the parameters' own type and do not
        // change the result.
        return (oldItem as CarouselHeadlineModel) == (newItem as CarouselHeadlineModel)
    }
}
