package norbevel.novi.sportsbook.data_factories

import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import norbevel.novi.sportsbook.models.account_menu.kyc.KycAddressAdditionalInfoBinderModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycAddressBinderModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycButtonsBinderModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycDocumentFieldModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycErrorFieldsStepOne
import norbevel.novi.sportsbook.models.account_menu.kyc.KycErrorFieldsStepTwo
import norbevel.novi.sportsbook.ui.viewmodels.KycViewModelMX
import novi.norbevel.library.account.models.LCCPDetailsResponse
import novi.norbevel.library.account.models.RegisterFieldModel

/*
 * The rows of the KYC form (Mexico) that KycDataFactoryMX chains together. Each builder appends its
 * rows to the list it is given and returns that list.
 */

/** The title and explanation of a KYC step (string resources). */
data class KycStepModel(@StringRes val titleText: Int, @StringRes val infoText: Int)

/** The hint shown under the first KYC step, telling the player which documents are asked for. */
class KycTooltipModel

internal fun stepModel(@StringRes titleText: Int, @StringRes infoText: Int): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(KycStepModel(titleText, infoText))
    list
}

internal fun tooltipModel(): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(KycTooltipModel())
    list
}

/** A text field whose keyboard moves on to the next field. */
internal fun normalEditTextModel(model: RegisterFieldModel?, error: String?): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(KycDocumentFieldModel(fieldModel = model, error = error))
    list
}

/** The last text field of a step: its keyboard closes with "done". */
internal fun normalEditTextDoneClickModel(model: RegisterFieldModel?, error: String?): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(KycDocumentFieldModel(fieldModel = model, error = error, inputTypeImeOptions = EditorInfo.IME_ACTION_DONE))
    list
}

/** The submit button of a step, in the state of the step. */
internal fun buttonModel(
    buttonSysName: KycDataFactoryMX.ButtonSyName,
    kycButtonState: KycButtonsBinderModel.KycButtonState,
    isLastItem: Boolean
): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(KycButtonsBinderModel(buttonSysName.value, kycButtonState, isLastItem))
    list
}

/** The postal code (numeric) and city fields, side by side. */
internal fun postalCodeCityModel(
    zipCode: RegisterFieldModel?,
    errorCode: String?,
    city: RegisterFieldModel?,
    errorCity: String?
): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(
        KycAddressBinderModel(
            addressDocuments = KycDocumentFieldModel(zipCode, errorCode, InputType.TYPE_CLASS_NUMBER),
            numberDocuments = KycDocumentFieldModel(city, errorCity)
        )
    )
    list
}

/** The street name and street number (numeric) fields, side by side. */
internal fun streetNameNumberModel(
    streetName: RegisterFieldModel?,
    errorName: String?,
    number: RegisterFieldModel?,
    errorNumber: String?
): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(
        KycAddressBinderModel(
            addressDocuments = KycDocumentFieldModel(streetName, errorName),
            numberDocuments = KycDocumentFieldModel(number, errorNumber, InputType.TYPE_CLASS_NUMBER)
        )
    )
    list
}

/** The neighbourhood and municipality fields; the municipality closes the keyboard. */
internal fun additionalInfoModel(
    neighborhoodModel: RegisterFieldModel?,
    errorNeigh: String?,
    municipalityModel: RegisterFieldModel?,
    errorMunicipality: String?
): (MutableList<Any>) -> MutableList<Any> = { list ->
    list.add(
        KycAddressAdditionalInfoBinderModel(
            neighborhoodDocuments = KycDocumentFieldModel(neighborhoodModel, errorNeigh),
            municipalityDocuments = KycDocumentFieldModel(
                municipalityModel, errorMunicipality, inputTypeImeOptions = EditorInfo.IME_ACTION_DONE
            )
        )
    )
    list
}

/**
 * The fields of the first KYC step: tax id (RFC), CURP, job title and nationality, with the
 * server's errors. While the step still has to be filled in (empty or rejected), the documents
 * hint follows.
 */
internal fun stepOneBodyModel(
    viewStateOfTheView: KycViewModelMX.StateOfTheView,
    factory: KycDataFactoryMX,
    data: LCCPDetailsResponse,
    kycResponseErrorStepOne: KycErrorFieldsStepOne,
    nationalityUserSelectedValue: String?
): (MutableList<Any>) -> MutableList<Any> = { list ->
    val fields = data.fields
    factory.returnNormalEditTextModel(fields?.taxId, kycResponseErrorStepOne.rfcError)(list)
    factory.returnNormalEditTextModel(fields?.curp, kycResponseErrorStepOne.curpError)(list)
    factory.returnNormalEditTextDoneClickModel(fields?.jobTitle, kycResponseErrorStepOne.jobTitleError)(list)
    factory.returnNationalityModel(fields?.nationalityId, nationalityUserSelectedValue)(list)
    if (viewStateOfTheView == KycViewModelMX.StateOfTheView.Empty || viewStateOfTheView == KycViewModelMX.StateOfTheView.Error) {
        factory.returnTooltipModel()(list)
    }
    list
}

/**
 * The address fields of the second KYC step: postal code and city, street name and number,
 * neighbourhood and municipality, with the server's errors. The step's state decides only the
 * button, which the caller adds.
 */
internal fun stepTwoBodyModel(
    viewStateOfTheView: KycViewModelMX.StateOfTheView,
    factory: KycDataFactoryMX,
    data: LCCPDetailsResponse,
    kycResponseErrorStepTwo: KycErrorFieldsStepTwo
): (MutableList<Any>) -> MutableList<Any> = { list ->
    val fields = data.fields
    factory.returnPostalCodeCityModel(fields?.zipCode, fields?.city, kycResponseErrorStepTwo.postalCodeError, kycResponseErrorStepTwo.cityError)(list)
    factory.returnStreetNameNumberModel(fields?.streetName, fields?.streetNumber, kycResponseErrorStepTwo.streetNameError, kycResponseErrorStepTwo.numberError)(list)
    factory.returnAdditionalInfoModel(
        fields?.district,
        fields?.municipality,
        kycResponseErrorStepTwo.additionalInfoNeighborhoodError,
        kycResponseErrorStepTwo.additionalInfoMunicipalityError
    )(list)
    list
}
