/*
 * Fills a horizontal row of three product tiles from a section model and turns a tap on any tile
 * into a product choice passed to the actionProduct callback. bind gives each tile its image, its
 * title and this holder as the click listener, so every tap on a tile comes back to onClick.
 * onClick then maps the tapped view's id to a ProductCasino value.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.product_menu

import android.view.View

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.BuildConfig
import norbevel.novi.sportsbook.databinding.HolderProductMenuHorizontalItemBinding
import norbevel.novi.sportsbook.models.enums.ProductCasino
import norbevel.novi.sportsbook.models.product_menu.ProductMenuHorizontalSection

class ProductMenuHorizontalSectionViewHolder(
    private val binding: HolderProductMenuHorizontalItemBinding,
    val actionProduct : ((value: ProductCasino) -> Unit)
) : BaseItemViewHolder<ProductMenuHorizontalSection>(binding.root), View.OnClickListener {

    override fun bind(data: ProductMenuHorizontalSection) {
        // Passing the holder itself as the listener means onClick can only tell the tiles apart by
        // their view ids.
        binding.productMenuCasino.bind(
            data.firstProductMenu.img,
            data.firstProductMenu.title,
            this
        )
        binding.productMenuLiveCasino.bind(
            data.secondProductMenuHorizontal.img,
            data.secondProductMenuHorizontal.title,
            this
        )
        binding.productMenuVirtuals.bind(
            data.thirdProductMenuHorizontal.img,
            data.thirdProductMenuHorizontal.title,
            this
        )
        binding.productMenuCasino.visibility = if (BuildConfig.HIDE_CASINO == false) View.GONE else View.VISIBLE
        binding.productMenuLiveCasino.visibility =
            if (BuildConfig.HIDE_CASINO == false) View.GONE else View.VISIBLE

    }

    override fun onClick(p0: View?) {
        // A null view gives a null id, which matches no branch, so nothing is invoked; the same
        // happens for any id other than the three tiles.
        when (p0?.id) {
            binding.productMenuCasino.id -> {
                actionProduct.invoke(ProductCasino.Casino)
            }
            binding.productMenuLiveCasino.id -> {
                actionProduct.invoke(ProductCasino.LiveCasino)
            }
            binding.productMenuVirtuals.id -> {
                actionProduct.invoke(ProductCasino.Virtuals)
            }
        }
    }
}
