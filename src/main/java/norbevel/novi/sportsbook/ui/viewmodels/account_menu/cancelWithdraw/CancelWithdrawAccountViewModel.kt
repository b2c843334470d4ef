package norbevel.novi.sportsbook.ui.viewmodels.account_menu.cancelWithdraw

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import io.reactivex.subjects.Subject
import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.compose_pipelines.cancelWithdraw.CancelWithdrawAccountBottomSheetPipelines
import norbevel.novi.sportsbook.data_factories.ResponseState
import norbevel.novi.sportsbook.data_factories.WithdrawalDataFactory
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.CancelWithdrawAccountBottomSheetViewFactoryModel
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.Message
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import novi.bluebrown.library.account.controllers.CancelWithdrawController
import novi.bluebrown.library.account.controllers.GetWithdrawCancellationController
import novi.bluebrown.library.account.controllers.PendingWithdrawsController

/**
 * The withdrawal cancellation page of the account menu: the pending withdrawals, one of which the
 * user picks and cancels. When the user switched cancellation off, the page leads to the account
 * settings where it is switched on.
 */
class CancelWithdrawAccountViewModel(
    app: Application,
    pipelines: CancelWithdrawAccountBottomSheetPipelines,
    private val userModel: UserViewModel
) : BaseViewModel<CancelWithdrawAccountBottomSheetPipelines, CancelWithdrawAccountBottomSheetViewFactoryModel>(
    app,
    pipelines
) {

    private val dataFactory = WithdrawalDataFactory()
    private var model = CancelWithdrawAccountBottomSheetViewFactoryModel()
    private var idForCancellation: Int? = null
    private var isAbleToCancel = true

    private val pendingWithdrawsController by lazy { PendingWithdrawsController() }
    private val cancelWithdrawController by lazy { CancelWithdrawController() }
    private val cancellationSettingController by lazy { GetWithdrawCancellationController() }

    /**
     * Fires when the user has to switch withdrawal cancellation on in the account settings.
     */
    val goToSettings = SingleLiveEvent<Unit>()

    /**
     * Loads the cancellation setting and the pending withdrawals.
     */
    override fun fetchData() {
        subscribe(cancellationSettingController.response) {
            isAbleToCancel = it.isAbleToCancelWithdraws != false
            updateButton()
        }
        cancellationSettingController.fetchData()
        fetchPendingWithdrawals()
        updateButton()
        handleViewModelState(ViewState.Loaded(model))
    }

    private fun fetchPendingWithdrawals() {
        subscribe(pendingWithdrawsController.response) {
            model.listOfWithdrawsBottomSheet.value =
                dataFactory.convertWithdrawsBottomSheet(null, null)(it)
            updateButton()
        }
        pendingWithdrawsController.fetchData()
    }

    /**
     * Follows the page's events while the owner lives: a withdrawal picked, cancel, and the link to
     * the settings.
     */
    fun startObserversWithLifeCycle(owner: LifecycleOwner) {
        pipelines.checkBoxClick.observe(owner) { id ->
            idForCancellation = id
            model.listOfWithdrawsBottomSheet.value?.forEach { it.isChecked.value = it.id == id }
            updateButton()
        }
        pipelines.cancelButton.observe(owner) {
            if (isAbleToCancel) idForCancellation?.let(::cancelWithdrawal) else goToSettings.postValue(Unit)
        }
        pipelines.continueToDepositButton.observe(owner) { goToSettings.postValue(Unit) }
    }

    fun removeObserversWithLifeCycle(owner: LifecycleOwner) {
        pipelines.checkBoxClick.removeObservers(owner)
        pipelines.cancelButton.removeObservers(owner)
        pipelines.continueToDepositButton.removeObservers(owner)
        goToSettings.removeObservers(owner)
    }

    /**
     * Cancels the withdrawal, then shows the answer, reloads the pending withdrawals and the
     * funds.
     */
    private fun cancelWithdrawal(withdrawalId: Int) {
        subscribe(cancelWithdrawController.response) { json ->
            val (message, state) = dataFactory.fetchFromJSONObject(json)
            model.errorMessage.value = Message(message, dataFactory.fetchResponseState(state) != ResponseState.Success)
            idForCancellation = null
            fetchPendingWithdrawals()
            userModel.fetchUserFunds()
        }
        cancelWithdrawController.initRequest(withdrawalId)
        cancelWithdrawController.fetchData()
    }

    /**
     * The cancel button shows the picked withdrawal's amount and works only with one picked.
     */
    private fun updateButton() {
        val checked = model.listOfWithdrawsBottomSheet.value?.find { it.isChecked.value }
        model.buttonsConformer.apply {
            val enabled = checked != null
            backgroundColorForCancelButton.value = if (enabled) R.color.colorPetrolBright else R.color.casinoHistoryBonusGray
            textForCancelButton.value = checked?.amount?.toString()
            textColorForCancelButton.value = R.color.white
            buttonCancelEnabled.value = enabled
        }
    }

    /**
     * One subscription per subject: a new one replaces the earlier one.
     */
    private fun <T : Any> subscribe(subject: Subject<T>, action: (T) -> Unit) {
        val key = subject.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = subject.subscribe { action(it) }
    }

    /**
     * Starts the next visit from a fresh model.
     */
    fun clearViewFactoryModel() {
        model = CancelWithdrawAccountBottomSheetViewFactoryModel()
        idForCancellation = null
    }
}
