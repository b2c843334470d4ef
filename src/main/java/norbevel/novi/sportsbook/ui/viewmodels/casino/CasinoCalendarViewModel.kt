/*
 * Loads one casino calendar and turns each reply into a loaded view state. The screen first passes
 * its argument through setCalendarParam. fetchData then subscribes to the controller's response
 * stream, sends the argument as the request and starts the fetch, wrapping each response in a
 * CasinoCalendarViewItem.
 */
package norbevel.novi.sportsbook.ui.viewmodels.casino

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.pipelines.CasinoCalendarPipeLines
import novi.norbevel.library.casino.controllers.CasinoCalendarController

/**
 * The casino calendar (advent-style) page: its days and their offers.
 */
class CasinoCalendarViewModel(
    app: Application,
    pipelines: CasinoCalendarPipeLines,
) : BaseViewModel<CasinoCalendarPipeLines, CasinoCalendarViewItem>(app, pipelines) {

    private val calendarController by lazy { CasinoCalendarController() }
    private var calendarParam: String? = null

    /**
     * Sets the calendar to load, as the screen's argument names it.
     */
    fun setCalendarParam(param: String?) {
        calendarParam = param
    }

    override fun fetchData() {
        // With no argument set, fetchData does nothing: no subscription and no request.
        val param = calendarParam ?: return
        val response = calendarController.response
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe { handleViewModelState(ViewState.Loaded(CasinoCalendarViewItem(it))) }
        calendarController.initRequest(param)
        calendarController.fetchData()
    }
}
