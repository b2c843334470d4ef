/*
 * Runs the auto-advancing headline carousel inside one prelive row. Construction sets up paging
 * snap and a touch listener that pauses and resumes the shared TimerManager carousel, then starts
 * the timer. bind installs the headline adapter once and submits each new list. Each tick and each
 * fling snap reports a position through headlineAction. Attach and detach start and stop the
 * timer, and so do resume and pause when the holder is registered as a lifecycle observer.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.MotionEvent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderCarouselBinding
import norbevel.novi.sportsbook.managers.GA4Analytics
import novi.bluebrown.library.utils.TimerManager
import norbevel.novi.sportsbook.models.local.prelive.CarouselHeadlineModel
import norbevel.novi.sportsbook.models.local.prelive.FilterItemModelPopular
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CarouselViewBinderViewHolder(
    val binding: HolderCarouselBinding,
    val headlineAction: (Int) -> Unit,
    private val popularAction: (FilterItemModelPopular) -> Unit, private val GA4Analytics: GA4Analytics
) : BaseItemViewHolder<CarouselHeadlineModel>(binding.root) {

    private var adapterBinder: AdapterBinder? = null
    private var carouselModel: CarouselHeadlineModel? = null
    /**
     * Null or unsubscribed means no timer is running for this holder.
     */
    private var timerDisposable: Subscription? = null

    init {
        // Keeps the inner carousel out of nested scrolling with the page's scrolling parent.
        binding.carousel.isNestedScrollingEnabled = false
        val pagerSnapHelper = object : PagerSnapHelper() {
            override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
            ): Int {
                // Reports every fling snap target, including RecyclerView.NO_POSITION when
                // PagerSnapHelper finds none.
                val target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                headlineAction(target)
                return target
            }
        }
        pagerSnapHelper.attachToRecyclerView(binding.carousel)

        // Each branch returns false, so the touch is not consumed and still reaches the carousel;
        // down and move pause the timer, and up resumes it.
        itemView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    TimerManager.freezeCarousel()
                    false
                }
                MotionEvent.ACTION_DOWN -> {
                    TimerManager.freezeCarousel()
                    false
                }
                MotionEvent.ACTION_UP -> {
                    TimerManager.continueCarousel()
                    false
                }
                else -> false
            }
        }

        startCarousel()
    }

    override fun bind(data: CarouselHeadlineModel) {
        // The adapter is built once per holder and attached only when the carousel has none, so a
        // rebind just submits a new headline list.
        if (adapterBinder == null) {
            adapterBinder =
                getAdapterBinder(
                    HeadlinePreLiveViewBinder(),
                    HeadLinePromotionBinder(popularAction, GA4Analytics)
                )
        }
        carouselModel = data
        if (binding.carousel.adapter == null)
            binding.carousel.adapter = adapterBinder as RecyclerView.Adapter<*>?
        adapterBinder?.submitList(data.listOfHeadLineBets)
    }

    fun startCarousel() {
        // Subscribing only when nothing is running stops the calls from init, onAttach and
        // onResume from stacking timers.
        if (timerDisposable == null || timerDisposable?.isUnsubscribed == true)
            timerDisposable = TimerManager.timerCarousel
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // With three headlines, a position of 1 becomes 2, while a position of 3, no
                    // longer below the size, wraps to 0. A null position stays null, and nothing
                    // scrolls.
                    carouselModel?.let { carousel ->
                        // Advance to the next headline, wrapping back to the first one
                        if ((carousel.selectedPosition ?: -1) < (carousel.listOfHeadLineBets?.size
                                ?: -1)
                        ) {
                            carousel.selectedPosition = (carousel.selectedPosition)?.plus(1)
                        } else {
                            carousel.selectedPosition = 0
                        }
                        // The position is read after the update, so the scroll target and the
                        // value passed to headlineAction match.
                        binding.carousel.apply {
                            carousel.selectedPosition?.let {
                                smoothScrollToPosition(it)
                                carousel.selectedPosition?.let {
                                    headlineAction(it)
                                }
                            }
                        }
                    }
                }
    }

    fun stopCarousel() {
        timerDisposable?.unsubscribe()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startCarousel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopCarousel()
    }

    override fun onAttach() {
        super.onAttach()
        startCarousel()
    }

    /**
     * Unsubscribing here stops ticks from scrolling an off-screen row; onAttach subscribes again.
     */
    override fun onDetach() {
        super.onDetach()
        itemView.let {

        }
        stopCarousel()
    }
}
