package norbevel.novi.sportsbook.ui.viewmodels

import androidx.lifecycle.ViewModel

/**
 * Shares the partial cash out events between the cash out screens; it needs no application.
 */
class PartialCashoutListenersViewModel : ViewModel()
