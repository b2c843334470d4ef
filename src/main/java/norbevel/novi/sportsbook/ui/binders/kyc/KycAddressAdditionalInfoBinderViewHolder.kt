/*
 * Binds one KYC row whose single composite view holds two address inputs: neighborhood is the
 * first field and municipality is the "Extra" field. bind fills both fields and locks any field
 * that arrives with a pre-filled value. It also builds one validator closure that sends each
 * change to fieldValidator with the sysname of the field reported as focused, and it shows one
 * error. onAttach registers that stored closure again, which is null until bind has run.
 */
package norbevel.novi.sportsbook.ui.binders.kyc

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderKycAdditionAddressInfoBinding
import norbevel.novi.sportsbook.models.account_menu.kyc.KycAddressAdditionalInfoBinderModel

class KycAddressAdditionalInfoBinderViewHolder(private val binding: HolderKycAdditionAddressInfoBinding,
                                               private val fieldValidator: (Boolean, String, String?) -> Unit):
    BaseItemViewHolder<KycAddressAdditionalInfoBinderModel>(binding.root) {

    private var validator: ((Boolean, String, Boolean?) -> Unit)? = null

    override fun bind(data: KycAddressAdditionalInfoBinderModel) {
        with(binding) {
            // The label joins both captions with a slash. If the neighborhood caption is null, the
            // whole label is null; a null municipality caption appears as the text "null".
            neighborhood.bindUniqueLabelTex(data.neighborhoodDocuments.fieldModel?.caption?.let { "$it/${data.municipalityDocuments.fieldModel?.caption}" })
            neighborhood.bindDataOne(data.neighborhoodDocuments.fieldModel, data.neighborhoodDocuments.fieldModel?.preFillValue)
            neighborhood.setTextInputTypeImeOptions(data.neighborhoodDocuments.inputTypeImeOptions)
            neighborhood.setTextInputTypeRegister(data.neighborhoodDocuments.textInputType)

            // A non-empty pre-filled value greys the first field and makes it read-only; a null or
            // empty value keeps it editable.
            if (!data.neighborhoodDocuments.fieldModel?.preFillValue.isNullOrEmpty()) {
                neighborhood.changeTextFirstColor(R.color.colorBgLightOpaque)
                neighborhood.disableEnableEditText(false)
            } else {
                neighborhood.disableEnableEditText(true)
            }

            neighborhood.bindDataTwo(data.municipalityDocuments.fieldModel, data.municipalityDocuments.fieldModel?.preFillValue)
            neighborhood.setTextInputTypeImeOptionsExtra(data.municipalityDocuments.inputTypeImeOptions)
            neighborhood.setTextInputTypeRegisterExtra(data.municipalityDocuments.textInputType)

            if (data.municipalityDocuments.fieldModel?.editTextEnabled == true) {
                neighborhood.removeTouchListenerExtra()
            }

            if (!data.municipalityDocuments.fieldModel?.preFillValue.isNullOrEmpty()) {
                neighborhood.changeTextSecondColor(R.color.colorBgLightOpaque)
                neighborhood.disableEnableEditTextExtra(false)
            } else {
                neighborhood.disableEnableEditTextExtra(true)
            }

            // The third argument picks the target field: true gives the neighborhood sysname,
            // while false or null both give the municipality sysname.
            validator = { status, value, isFocused ->

                val sysName =
                    if (isFocused == true) {
                        data.neighborhoodDocuments.fieldModel?.sysname
                    } else {
                        data.municipalityDocuments.fieldModel?.sysname
                    }

                fieldValidator(status, value, sysName)
            }

            neighborhood.bindListener(validator)
            // Only one error is shown. If the first input layout has focus when bind runs, the
            // neighborhood error goes there; otherwise the municipality error goes to the second
            // layout.
            neighborhood.bindError(
                if (binding.neighborhood.binding?.inputLayout?.isFocused == true)
                    Pair(binding.neighborhood.binding?.inputLayout, data.neighborhoodDocuments.error)
                else Pair(binding.neighborhood.binding?.inputLayoutExtra, data.municipalityDocuments.error))
        }
    }

    override fun onAttach() {
        super.onAttach()
        binding.neighborhood.bindListener(validator)
    }
}
