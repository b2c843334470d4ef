package norbevel.novi.sportsbook.ui.viewmodels.account_menu.cancelWithdraw

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import norbevel.novi.compose_arch_module.BaseViewModel
import norbevel.novi.compose_arch_module.ViewState
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.compose_pipelines.cancelWithdraw.CancelWithdrawAccountBottomSheetPipelines
import norbevel.novi.sportsbook.data_factories.ResponseState
import norbevel.novi.sportsbook.data_factories.WithdrawalDataFactory
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.CancelWithdrawAccountBottomSheetViewFactoryModel
import norbevel.novi.sportsbook.models.account_menu.cancelWithdraw.Message
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel

import com.google.gson.JsonElement

import novi.bluebrown.library.account.controllers.CancelWithdrawController
import novi.bluebrown.library.account.controllers.PendingWithdrawsController

class CancelWithdrawAccountBottomSheetViewModel(
    app: Application,
    pipelines: CancelWithdrawAccountBottomSheetPipelines,
    val userModel: UserViewModel
) :
    BaseViewModel<CancelWithdrawAccountBottomSheetPipelines, CancelWithdrawAccountBottomSheetViewFactoryModel>
        (app, pipelines) {

    private val messageFromServer = "NotFoundOrNotPending"

    /**
     * pass id which has to be canceled
     */
    private var idForCancellation: Int = 0

    /**
     * data factory
     */
    private val dataFactory = WithdrawalDataFactory()

    /**
     * view factory model
     */
    private var model = CancelWithdrawAccountBottomSheetViewFactoryModel()

    /**
     * cancel withdrawal controller
     */
    private val cancelWithdrawController by lazy { CancelWithdrawController() }

    /**
     * will fetch all pending withdraws
     */
    private val pendingWithdrawsController by lazy { PendingWithdrawsController() }

    /**
     * dismiss fragment
     */
    val dismissFragment = MutableLiveData<Unit>()

    /**
     * update cool off period
     */
    val coolOffPeriod = MutableLiveData<Boolean>()

    /**
     * CheckPendingWithdrawals
     */
    val hasData = MutableLiveData<Boolean>()


    /**
     * setCoolOffPeriod, posts the cool off period state
     */
    private val setCoolOffPeriod = { coolOffPeriod: Boolean ->  this.coolOffPeriod.postValue(coolOffPeriod) }


    private val setPendingWithdrawals = { count: Int? ->
        //dismiss when there are no pending withdrawals
        if (count ?: 0 == 0) dismissFragment.postValue(Unit)
        hasData.postValue(count ?: 0 != 0)
    }

    /**
     * this function is the cornerstone of the view model, provide the information for final user
     */
    override fun fetchData() {
        //get all pending withdraws
        getPendingWithdrawals()

        // Sets the cancel button before the list arrives; with no checked item it is disabled and
        // gray.
        model.apply {
            //initialize fields
            buttonConformer().invoke(Unit)
        }

        //pass view factory model to view
        handleViewModelState(ViewState.Loaded(model))
    }


    /**
     * Controllers are destroyed and the model is replaced, so a later fetchData starts from a
     * fresh model.
     */
    override fun stopObservation(owner: LifecycleOwner) {
        super.stopObservation(owner)
        removeObservations()
    }

    /**
     * lambda pipelines
     */
    fun startObserversWithLifeCycle(viewLifecycleOwner: LifecycleOwner) {
        // Uses the id stored by the last checkbox click; it stays 0 until an item is checked.
        pipelines.cancelButton.observe(viewLifecycleOwner) { cancelWithdrawal(idForCancellation) }
        pipelines.continueToDepositButton.observe(viewLifecycleOwner) { dismissFragment.postValue(Unit) }
        pipelines.checkBoxClick.observe(viewLifecycleOwner) {
            //radio button select the one which is checked
            val radioSelector = radioCheckConformer()
            //button is always setup so it wont crash with ?!
            val buttonForCancelSetup = buttonConformer()
            //concatenate two to make a sequential execution
            buttonForCancelSetup(radioSelector(it))
            // The id is stored after the radio and button state are updated for the same click.
            setCancellationId(it)
        }
    }

    /**
     * Removes the same three observers that startObserversWithLifeCycle registers.
     */
    fun removeObserversWithLifeCycle(viewLifecycleOwner: LifecycleOwner) {
        pipelines.continueToDepositButton.removeObservers(viewLifecycleOwner)
        pipelines.cancelButton.removeObservers(viewLifecycleOwner)
        pipelines.checkBoxClick.removeObservers(viewLifecycleOwner)
    }

    /**
     * getPendingWithdrawals
     */
    private fun getPendingWithdrawals() {
        //convert observation into event flow and pass response
        val response = pendingWithdrawsController.response
        // The key comes from the response object's hash, so a repeated call disposes its own
        // earlier subscription instead of adding a second subscriber.
        val key = response.hashCode().toString()
        disposables[key]?.dispose()
        disposables[key] = response.subscribe {
            val conversion = dataFactory.convertWithdrawsBottomSheet(setCoolOffPeriod, setPendingWithdrawals)
            model.listOfWithdrawsBottomSheet.value = conversion(it)
            // The elvis binds before ==, so a null list counts as size 1; the sheet is dismissed
            // when the list is null or holds exactly one entry.
            if (model.listOfWithdrawsBottomSheet.value?.size?:1 == 1){
                dismissFragment.postValue(Unit)
            }
            buttonConformer().invoke(Unit)
        }
        // The subscription is in place before the request starts, so the reply finds a subscriber.
        pendingWithdrawsController.fetchData()
    }




    /**
     * set cancellation id, this id is needed to cancel withdraw
     */
    private fun setCancellationId(id: Int) {
        idForCancellation = id
    }



    /**
     * cancel withdrawal, then recall pending withdraws and show the result
     */
    private fun cancelWithdrawal(withdrawalId: Int) {
            val response = cancelWithdrawController.response
            val key = response.hashCode().toString()
            disposables[key]?.dispose()
            disposables[key] = response.subscribe {
                //update pending withdraws
                getPendingWithdrawals()
                // The message is flagged as an error unless the response state is Success.
                errorConformer(convertJsonToPair(it))
                // Funds are reloaded after each cancellation reply.
                userModel.fetchUserFunds()
            }
            // The id must be set before fetchData, which sends the request.
            cancelWithdrawController.initRequest(withdrawalId)
            cancelWithdrawController.fetchData()
    }

    /**
     * mark the withdraw with the given id as checked
     */
    private fun radioCheckConformer() = { id: Int ->
        model.listOfWithdrawsBottomSheet.value?.map {
            // Checks only the item whose id matches and unchecks all others; map is used only for
            // this side effect.
            it.isChecked.value = it.id == id
        }
        Unit
    }

    private val convertJsonToPair = { json: JsonElement ->
        dataFactory.fetchFromJSONObject(json)
    }

    private val errorConformer = {pair: Pair<String, Int> ->
        model.errorMessage.value = Message(
            pair.first.toString(), dataFactory.fetchResponseState(
                pair.second
            ) != ResponseState.Success)
        model.listOfWithdrawsBottomSheet.value?.firstOrNull()?.backgroundColor?.value = R.color.non_combined_color
    }
    /**
     * button conformer
     */
    private fun buttonConformer() = {_: Unit ->
        model.listOfWithdrawsBottomSheet.value?.find { it.isChecked.value }.let {
            // True only when some item is checked.
            it != null && model.listOfWithdrawsBottomSheet.value != null
        }.let {
            model.buttonsConformer.apply {
                backgroundColorForCancelButton.value =
                    if (it)  R.color.colorPetrolBright else  R.color.casinoHistoryBonusGray
                // The button text becomes the checked item's amount, and null when nothing is
                // checked.
                textForCancelButton.value = if (it) model.listOfWithdrawsBottomSheet.value?.find { it.isChecked.value }?.amount.toString() else  null
                textColorForCancelButton.value = R.color.white
                buttonCancelEnabled.value = it
            }
        }
        Unit
    }

    /**
     * clean view factory model
     */
    private fun clearViewFactoryModel() {
        model = CancelWithdrawAccountBottomSheetViewFactoryModel()
    }

    /**
     * destroy controllers and reset the view factory model
     */
    private fun removeObservations() {
        cancelWithdrawController.destroy()
        pendingWithdrawsController.destroy()
        //clean model view from factory
        clearViewFactoryModel()
    }




}
