package norbevel.novi.sportsbook.ui.viewmodels.loyalty

import android.app.Application
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.data_factories.loyalty.LoyaltyDataFactory
import norbevel.novi.sportsbook.fragments.loyalty.LoyaltyPipeLines

/**
 * View model of the loyalty page.
 */
class LoyaltyViewModel(
    app: Application,
    pipelines: LoyaltyPipeLines,
    private val dataFactory: LoyaltyDataFactory
) : BaseViewModel<LoyaltyPipeLines, ViewFactoryModel>(app, pipelines)
