/*
 * Builds the ordered list of binder models that renders a two-step KYC screen followed by a cards
 * section, and copies server validation errors into per-step error holders. parseResponse is the
 * entry point: it derives each step's editability from its view state, builds list-appending
 * functions for step one, step two and the cards, and runs the combined chain once over a new
 * list. The checkState overloads and findButtonState turn document status and prefill data into
 * view and button states. The return* helpers wrap builder functions, and the step bodies receive
 * this factory so they can reach those internal helpers.
 */
package norbevel.novi.sportsbook.data_factories

import android.view.View
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.account_menu.kyc.KycButtonsBinderModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycCardBinderModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycCardsBinderModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycErrorFieldsStepOne
import norbevel.novi.sportsbook.models.account_menu.kyc.KycErrorFieldsStepTwo
import norbevel.novi.sportsbook.models.account_menu.kyc.KycNationalityDropDownBinderModel
import norbevel.novi.sportsbook.ui.viewmodels.KycViewModelMX
import norbevel.novi.sportsbook.ui.viewmodels.KycViewModelMX.FieldSyName
import novi.norbevel.library.account.models.CardsWrapperModel
import novi.norbevel.library.account.models.DocumentStatus
import novi.norbevel.library.account.models.KycSubmitResponse
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.RegisterFieldModel
import novi.norbevel.library.account.models.RegisterOptionModel

class KycDataFactoryMX {

    enum class DocumentType {
        ID,ADDRESS,CARD,UNKNOWN
    }

    /**
     * String identifiers handed to returnButtonModel so the step-one button can be told apart from
     * the step-two button.
     */
    enum class ButtonSyName(val value:String){
        StepOne("ButtonStepOne"),
        StepTwo("ButtonStepTwo")
    }

    /**
     * Returns the rows for the whole screen. Step two's chain is built on top of step one's, and
     * the cards section is combined with step two, so a single invocation fills the list in one
     * pass.
     */
    fun parseResponse(
        data:LCCPDetailsResponse,
        viewStateStepOne: KycViewModelMX.StateOfTheView,
        viewStateStepTwo: KycViewModelMX.StateOfTheView,
        kycResponseErrorStepOne: KycErrorFieldsStepOne,
        kycResponseErrorStepTwo: KycErrorFieldsStepTwo,
        nationalityUserSelectedValue:String?
    ): List<Any> {

        // Shared accumulator that every builder function appends to and that is finally returned.
        val list = mutableListOf<Any>()

        // A step counts as editable unless it is Verified or Pending. For example, Empty, Error,
        // Validated, PreFilled or PreFilledNotCurp all give true, which lets the step's input body
        // be included.
        val allFirstStepsEditable = viewStateStepOne != KycViewModelMX.StateOfTheView.Verified && viewStateStepOne != KycViewModelMX.StateOfTheView.Pending
        val allSecondStepsEditable = viewStateStepTwo != KycViewModelMX.StateOfTheView.Verified && viewStateStepTwo != KycViewModelMX.StateOfTheView.Pending

        // Step one: title, body while editable, button
        val stepOne = ifElseCurriedChain(
            returnStepModel(titleText = R.string.kyc_step_one_caps, infoText = R.string.kyc_step_one_text),
            arrayOf(mySelf(allFirstStepsEditable) to returnStepOneBody(data, viewStateStepOne, kycResponseErrorStepOne, nationalityUserSelectedValue)),
            returnButtonModel(ButtonSyName.StepOne, findButtonState(viewStateStepOne), true)
        )

        // Step two: title, body while editable, button
        val stepTwo = ifElseCurriedChain(
            curriedChain(
                returnStepModel(titleText = R.string.kyc_step_two, infoText = R.string.kyc_step_two_text),
                stepOne
            ),
            arrayOf(mySelf(allSecondStepsEditable) to returnStepTwoBody(data, viewStateStepTwo, kycResponseErrorStepTwo)),
            returnButtonModel(ButtonSyName.StepTwo, findButtonState(viewStateStepTwo), true)
        )

        // Nothing is added before this call: each builder above only returns a function, and
        // invoking the combined chain with list makes them append to it.
        curriedChain(returnCardViewModel(data.cardsWrapperModel), stepTwo)(list)
        return list
    }

    /**
     *Copies the field errors of the response into the step one error fields
     */
    fun manageFirstStepErrors(data: KycSubmitResponse, kycErrors:KycErrorFieldsStepOne){
        // Each key is compared with a FieldSyName value after its first character is lowercased,
        // so a value "TaxId" would match the key "taxId". Null errors or null fields make this a
        // no-op, and unknown keys are ignored. If a key appears twice, the later message wins.
        // Fields not reported keep their previous error.
        data.errors?.fields?.forEach { items->
            when(items.key){
                FieldSyName.TaxId.value.replaceFirstChar { it.lowercase() }->{kycErrors.rfcError  = items.message }
                FieldSyName.Curp.value.replaceFirstChar { it.lowercase() }->{kycErrors.curpError = items.message }
                FieldSyName.JobTitle.value.replaceFirstChar { it.lowercase()}->{kycErrors.jobTitleError = items.message}
                else->{}
            }
        }
    }

    /**
     *Copies the field errors of the response into the step two error fields
     */
    fun manageSecondStepErrors(data: KycSubmitResponse, kycErrors:KycErrorFieldsStepTwo){
        // Uses the same first-letter-lowercase matching as the step one handler. District fills
        // the neighborhood error and Municipality fills the municipality error. Unreported fields
        // keep their old messages, and a null errors or fields value leaves everything untouched.
        data.errors?.fields?.forEach { items->
            when(items.key){
                FieldSyName.ZipCode.value.replaceFirstChar { it.lowercase() }->{kycErrors.postalCodeError  = items.message }
                FieldSyName.City.value.replaceFirstChar { it.lowercase() }->{ kycErrors.cityError = items.message }
                FieldSyName.StreetName.value.replaceFirstChar { it.lowercase() }->{kycErrors.streetNameError = items.message}

                FieldSyName.StreetNumber.value.replaceFirstChar { it.lowercase() }->{kycErrors.numberError = items.message}

                FieldSyName.District.value.replaceFirstChar { it.lowercase() }->{kycErrors.additionalInfoNeighborhoodError = items.message}
                FieldSyName.Municipality.value.replaceFirstChar { it.lowercase() }->{kycErrors.additionalInfoMunicipalityError  = items.message}
                else->{}
            }
        }
    }

    /**
     *Resolves the view state from the document status and the prefilled value of the model
     */
    fun checkState(model: RegisterFieldModel?, status: DocumentStatus): KycViewModelMX.StateOfTheView {
        // Status takes priority over prefill: PENDING and OK return Pending or Verified whatever
        // the model holds. Otherwise, a null model or a null or empty preFillValue gives Empty.
        // For example, a preFillValue of "" gives Empty, while "abc" gives PreFilled.
        return when {
            status == DocumentStatus.PENDING -> {
                KycViewModelMX.StateOfTheView.Pending
            }
            status == DocumentStatus.OK -> {
                KycViewModelMX.StateOfTheView.Verified
            }
            model?.preFillValue.isNullOrEmpty() -> {
                KycViewModelMX.StateOfTheView.Empty
            }
            else -> KycViewModelMX.StateOfTheView.PreFilled
        }
    }

    /**
     *Resolves the view state from the document status and the prefilled values of both models
     */
    fun checkState(model: RegisterFieldModel?,optionalModel: RegisterFieldModel?, status: DocumentStatus): KycViewModelMX.StateOfTheView {
        // The checks run in order, so the optional model is only consulted once the main model is
        // prefilled. For example, a main value "x" with a null optional model gives
        // PreFilledNotCurp, while both filled gives PreFilled.
        return when {
            status == DocumentStatus.PENDING -> {
                KycViewModelMX.StateOfTheView.Pending
            }
            status == DocumentStatus.OK -> {
                KycViewModelMX.StateOfTheView.Verified
            }
            model?.preFillValue.isNullOrEmpty() -> {
                KycViewModelMX.StateOfTheView.Empty
            }
            optionalModel?.preFillValue.isNullOrEmpty() -> {
                KycViewModelMX.StateOfTheView.PreFilledNotCurp
            }
            else -> KycViewModelMX.StateOfTheView.PreFilled
        }
    }

    /**
     * The returned lambda prefers the user's selection (first). Only when that is null does it
     * derive a value from the field model (second). If a preFillValue exists but matches no
     * option, the result is null and isSelected is not tried.
     */
    fun getNationalityValue():((Pair<String?,RegisterFieldModel?>)->String?) = {
        if(it.first==null) it.second?.getPrefilledValue()
        else
            it.first
    }

    /**
     * Adapts the step-one body builder; passing the factory itself gives the body access to this
     * class's internal helpers.
     */
    private fun returnStepOneBody(
        data:LCCPDetailsResponse,
        viewState: KycViewModelMX.StateOfTheView,
        kycResponseErrorStepOne: KycErrorFieldsStepOne,
        nationalityUserSelectedValue:String?
    ):(MutableList<Any>)->MutableList<Any>  = stepOneBodyModel(
        viewStateOfTheView = viewState,
        factory = this,
        data = data,
        kycResponseErrorStepOne = kycResponseErrorStepOne,
        nationalityUserSelectedValue =nationalityUserSelectedValue
    )

    private fun returnStepTwoBody(
        data:LCCPDetailsResponse,
        viewState: KycViewModelMX.StateOfTheView,
        kycResponseErrorStepTwo: KycErrorFieldsStepTwo
    ):(MutableList<Any>)->MutableList<Any>  = stepTwoBodyModel(
        viewStateOfTheView = viewState,
        factory = this,
        data = data,
        kycResponseErrorStepTwo = kycResponseErrorStepTwo
    )

    private fun returnStepModel(titleText:Int,infoText:Int):(MutableList<Any>)->MutableList<Any>{
        return stepModel(titleText,infoText)
    }

    internal fun returnNormalEditTextModel(model: RegisterFieldModel?,error: String?):(MutableList<Any>)->MutableList<Any> =
        normalEditTextModel(model,error)

    /**
     * The selected position comes from the user's value when it matches an option. When that value
     * is null or unmatched, it falls back to getPrefilledPosition. Options are passed as
     * caption-value pairs. The third argument is true when the model or its preFillValue is null.
     */
    internal fun returnNationalityModel(model: RegisterFieldModel?,nationalityUserSelectedValue: String?):(MutableList<Any>)->MutableList<Any> ={ list ->
        list.add(KycNationalityDropDownBinderModel(
            nationalityUserSelectedValue?.mapSelectedNationalityValueToListPosition(model?.options) ?: model?.getPrefilledPosition(),
            model?.options?.map { kyc-> kyc.caption to kyc.value },
            model?.preFillValue==null, model?.caption)
        )
        list
    }

    /**
     * Turns the -1 that indexOfFirst gives for no match into null, and a null list also gives
     * null. For example, "B" against options [A, B] gives 1.
     */
    internal fun String.mapSelectedNationalityValueToListPosition(list: List<RegisterOptionModel>?): Int? {
        return list?.indexOfFirst { it.value == this }?.takeIf { it != -1 }
    }

    /**
     * With a preFillValue, only an exact value match counts and there is no fallback to
     * isSelected. Without one, the first option flagged isSelected is used. A missing option list
     * or no match gives null.
     */
    internal fun RegisterFieldModel.getPrefilledPosition(): Int? {
        return if (preFillValue != null) {
            options?.indexOfFirst { it.value == preFillValue }?.takeIf { it != -1 }
        } else {
            options?.indexOfFirst { it.isSelected}?.takeIf { it != -1 }
        }
    }

    /**
     * Mirrors getPrefilledPosition but returns the matching option's value instead of its index;
     * getNationalityValue uses it as the fallback.
     */
    private fun RegisterFieldModel.getPrefilledValue(): String? {
        return if (preFillValue != null) {
            options?.find { it.value == preFillValue }?.value
        } else {
            options?.find { it.isSelected }?.value
        }
    }

    internal fun returnNormalEditTextDoneClickModel(model: RegisterFieldModel?,error: String?):(MutableList<Any>)->MutableList<Any> =
        normalEditTextDoneClickModel(model,error)

    internal fun returnButtonModel(buttonSysName: ButtonSyName,kycButtonState: KycButtonsBinderModel.KycButtonState,isLastItem:Boolean):(MutableList<Any>)->MutableList<Any>{
        return buttonModel(buttonSysName, kycButtonState, isLastItem)
    }

    internal fun returnPostalCodeCityModel(zipCode: RegisterFieldModel?,city: RegisterFieldModel?,errorCode: String?,errorCity: String?):(MutableList<Any>)->MutableList<Any> =
        postalCodeCityModel(zipCode, errorCode, city, errorCity)

    internal fun returnStreetNameNumberModel(streetName: RegisterFieldModel?, number: RegisterFieldModel?,errorName: String?,errorNumber: String?):(MutableList<Any>)->MutableList<Any> =
        streetNameNumberModel(streetName,errorName,number,errorNumber)

    internal fun returnAdditionalInfoModel(neighborhoodModel: RegisterFieldModel?,municipalityModel: RegisterFieldModel?,errorNeigh: String?,errorMunicipality: String?):(MutableList<Any>)->MutableList<Any> =
        additionalInfoModel(neighborhoodModel = neighborhoodModel, errorNeigh =  errorNeigh, municipalityModel = municipalityModel, errorMunicipality = errorMunicipality)

    internal fun returnTooltipModel(): (MutableList<Any>) -> MutableList<Any> =
        tooltipModel()

    /**
     * Model for Card's view.
     * */
    private fun returnCardViewModel(cardsWrapperModel: List<CardsWrapperModel>):(MutableList<Any>)-> MutableList<Any>{
        // The two predicates are complements tested against the same list, so exactly one action
        // assigns cardModels. An empty list yields a single KycCardsBinderModel with visible text.
        // A non-empty list yields that model with its text GONE, followed by one row per card.
        return{list->
            val isEmpty = { models: List<CardsWrapperModel>? -> models.isNullOrEmpty() }
            val isNonEmpty = { models: List<CardsWrapperModel>? -> !models.isNullOrEmpty() }
            var cardModels: MutableList<Any>? = null
            // Every matching branch is run; the last match wins
            for ((predicate, action) in mutableListOf(
                isEmpty to addCardViewModelToList(View.VISIBLE),
                isNonEmpty to curriedChain(addCardViewModelToList(View.GONE),addCardsModelToList(cardsWrapperModel))
            )) {
                if (predicate(cardsWrapperModel)) cardModels = action(cardsWrapperModel)
            }
            // The card rows are appended after whatever the list already holds; the elvis adds
            // nothing if no action ran.
            list.addAll(cardModels?: arrayListOf())

            list
        }
    }
    /**
     *  Builds the cards view model with the given text visibility
     * */
    private fun addCardViewModelToList(textVisibility:Int):(List<CardsWrapperModel>)->MutableList<Any>{
        // Ignores its input and starts a new one-item list, which the chained cards builder then
        // extends.
        return{_->
            mutableListOf<Any>(KycCardsBinderModel(textVisibility))
        }
    }
    private fun addCardsModelToList(cardsWrapperModel: List<CardsWrapperModel>):(MutableList<Any>)->MutableList<Any>{
        // map is used only for its side effect: each card is added to the passed list, with a null
        // cardNumber replaced by an empty string, and the list of add results is discarded.
        return{list->
            cardsWrapperModel.map {
                list.add(KycCardBinderModel(it.cardNumber?:"",it.cardStatus,it.cardId))
            }

            list
        }
    }

    internal fun findButtonState( viewStateOfTheView: KycViewModelMX.StateOfTheView)
    : KycButtonsBinderModel.KycButtonState = when(viewStateOfTheView){
        KycViewModelMX.StateOfTheView.Empty-> KycButtonsBinderModel.KycButtonState.DISABLED
        KycViewModelMX.StateOfTheView.Error-> KycButtonsBinderModel.KycButtonState.DISABLED
        KycViewModelMX.StateOfTheView.Validated-> KycButtonsBinderModel.KycButtonState.NORMAL
        KycViewModelMX.StateOfTheView.PreFilled-> KycButtonsBinderModel.KycButtonState.NORMAL
        KycViewModelMX.StateOfTheView.PreFilledNotCurp -> KycButtonsBinderModel.KycButtonState.NORMAL
        KycViewModelMX.StateOfTheView.Pending -> KycButtonsBinderModel.KycButtonState.PENDING
        KycViewModelMX.StateOfTheView.Verified -> KycButtonsBinderModel.KycButtonState.SUCCESS
    }
}
