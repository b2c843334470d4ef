/*
 * Hosts a horizontally paging headline carousel with a grid of indicator segments beneath it, one
 * column per headline. A PagerSnapHelper handles swipes, and while the lifecycle is resumed an Rx
 * timer advances the selection on each tick. Both paths report the new position through
 * pointerActionHeadLines and rebuild the indicator list through updatePointer. The selected
 * position is stored in the bound model so that bind can scroll back to it. headLinesSize must be
 * set by bind before updatePointer runs, or the indicator list has the wrong length. onPause and
 * onDetach freeze the TimerManager carousel and drop the subscription, and onResume continues it
 * and resubscribes.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCarouselWrapperBinding
import novi.bluebrown.library.utils.TimerManager
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLinesPointerModel
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLinesWrapperModel
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView
import norbevel.novi.sportsbook.utils.HotRightNowItemDecorator
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CasinoHeadLinesWrapperViewHolder(
    /**
     * view binding for view holder
     */
    val binding: HolderCarouselWrapperBinding,
    /**
     * action invoked when the carousel position changes
     */
    private val pointerActionHeadLines: (Int) -> Unit,
    private val casinoActionsConformer: (BannerActionsValues) -> Unit
) : BaseItemViewHolder<CasinoHeadLinesWrapperModel>(binding.root) {

    /**
     * binder for headlines recycler
     */
    private var adapterBinder: AdapterBinder? = null
    /**
     * binder for page indicator recycler
     */
    private var adapterBinderPointer: AdapterBinder? = null
    /**
     * object holding updated view model data
     */
    private var model: CasinoHeadLinesWrapperModel? = null

    /**
     * Number of headlines from the last bind, or 0 when the list is null; updatePointer uses it as
     * the indicator list length.
     */
    private var headLinesSize = 0


    init {
        // Keeps the horizontal list out of the parent's nested scrolling.
        binding.recyclerHeadlines.isNestedScrollingEnabled = false

        // Hooks the snap target so that a fling selects the matching indicator and notifies the
        // owner before the list settles.
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                // If this is RecyclerView.NO_POSITION it is passed on as is, and then no indicator
                // segment matches, so all are shown unselected.
                val i = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                pointerActionHeadLines.invoke(i)
                updatePointer().invoke(i)
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
            }
        }.attachToRecyclerView(binding.recyclerHeadlines)

        // Returns false so every touch event still reaches the list's own scrolling.
        binding.recyclerHeadlines.setOnTouchListener { v, event ->

            when (event.action) {
                else -> false
            }
        }
    }

    override fun bind(data: CasinoHeadLinesWrapperModel) {
        model = data

        headLinesSize = data.casinoHeadLines?.size ?: 0

        // Binders are created once per holder and reused on later binds.
        if (adapterBinder == null)
            adapterBinder = CasinoHeadLinesBinder(casinoActionsConformer).getAdapterBinder()

        if (adapterBinderPointer == null)
            adapterBinderPointer = CasinoHeadLinesPointerBinder().getAdapterBinder()

        if(binding.recyclerHeadlines.layoutManager == null){
            binding.recyclerHeadlines.apply {
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                layoutManager = layoutManager
            }
        }

        // The column count equals the number of headlines, so the segments share one row; for
        // example, 4 headlines give 4 columns. With an empty or null list no layout manager is
        // set, and it is only set on the first bind that has headlines.
        if (binding.recyclerHeadlinesPointer.layoutManager == null) {
                binding.recyclerHeadlinesPointer.apply {
                    if (model?.casinoHeadLines?.isNotEmpty() == true)
                        layoutManager = model?.casinoHeadLines?.let {
                            GridLayoutManager(
                                context,
                                it.size,
                                GridLayoutManager.VERTICAL,
                                false
                            )
                        }
                }
        }

        if (binding.recyclerHeadlines.adapter == null)
            binding.recyclerHeadlines.adapter = adapterBinder
        adapterBinder?.submitList(data.casinoHeadLines)

        // Scrolls to the stored position, or to the first headline when none is stored.
        binding.recyclerHeadlines.smoothScrollToPosition(data.selectedPosition?: 0)

        // The initial indicator list is submitted only when the adapter is first attached; after
        // that, snaps and timer ticks update it.
        if (binding.recyclerHeadlinesPointer.adapter == null) {
            binding.recyclerHeadlinesPointer.adapter = adapterBinderPointer
            data.selectedPosition?.let { updatePointer().invoke(it) }
        }

        // Padding and the item decoration are applied only when there is more than one headline.
        adapterBinder?.let { binding.recyclerHeadlines.setRecyclerChildrenLayout(it) }

    }

    /**
     * Each call returns a new lambda. Invoking it submits a list that is true only at
     * headLinePosition and stores that position in the model; for example, size 3 and position 1
     * give false, true, false.
     */
    private fun updatePointer(): (Int) -> Unit= { headLinePosition ->

        adapterBinderPointer?.submitList(
            List(headLinesSize) { index ->
                CasinoHeadLinesPointerModel(index == headLinePosition)
            }
        )

        model?.selectedPosition = headLinePosition

        Log.d("HEADLINES_POINTER", headLinePosition.toString())
    }

    /**
     * Uses side padding with clipToPadding off, so items can draw into the padding area next to
     * the current headline.
     */
    private fun NoviRecyclerView.setRecyclerChildrenLayout(adapter: AdapterBinder) {
        val holderContext = this@CasinoHeadLinesWrapperViewHolder.context
        val padding =
            holderContext.applicationContext.resources.getDimension(R.dimen.top_games_rv_padding).toInt()
        val sideMargin =
            holderContext.applicationContext.resources.getDimension(R.dimen.space_minimum)

        if (adapter.itemCount > 1) {
            setPadding(padding, 0, padding, 0)
            addItemDecoration(HotRightNowItemDecorator(padding, sideMargin))
            clipToPadding = false
        }
    }

    /**
     * for carousel auto scrolling
     */
    private var timerDisposable: Subscription? = null

    private fun startCarousel() {
        // Subscribes only when there is no live subscription, so repeated resumes do not stack
        // timers.
        if (timerDisposable == null || timerDisposable?.isUnsubscribed == true)
            timerDisposable = TimerManager.timerCarousel
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    model?.let { model  ->
                        if (model.selectedPosition ?: 0 < model.casinoHeadLines?.size?.minus(1) ?: 0){
                            model.selectedPosition = model.selectedPosition?.plus(1)
                        }else{
                            model.selectedPosition = 0
                        }

                        binding.recyclerHeadlines.smoothScrollToPosition(model.selectedPosition?: 0)

                        model.selectedPosition?.let { pointerActionHeadLines(it) }

                        model.selectedPosition?.let { updatePointer().invoke(it) }
                    }

                }
    }

    fun stopCarousel() {
        TimerManager.freezeCarousel()
        timerDisposable?.unsubscribe()
    }

    /**
     * Runs only for a lifecycle owner this holder is registered with; continueCarousel is called
     * before startCarousel resubscribes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        TimerManager.continueCarousel()
        startCarousel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopCarousel()
    }

    override fun onAttach() {
        super.onAttach()
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching also stops auto-scrolling, so a carousel that is off screen does not keep
        // advancing.
        stopCarousel()
    }

}
