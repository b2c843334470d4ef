package norbevel.novi.sportsbook.ui.viewmodels.activities

import norbevel.novi.sportsbook.VelbetecApplication
import norbevel.novi.sportsbook.base.BaseViewModel

/**
 * View model of the pending withdrawals screen.
 */
class PendingWithdrawalsViewModel(application: VelbetecApplication) : BaseViewModel(application)
